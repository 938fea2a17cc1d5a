/*
 * Wraps a single string so it can be posted as an event.
 */
package com.zenvavik.chinatrade.Activity.base;

/**
 * EventBus的实体类，包含Message
 */
public class EventBusMessage {
    public String Message;
    public EventBusMessage(String Message){
        this.Message = Message;
    }
}
