package com.zenvavik.chinatrade.Activity.base;

/**
 * EventBus的实体类，包含Message
 */
public class EventBusMessage {
    /**
     * This field is public and can be changed. Any holder of the message can read or overwrite the
     * text directly.
     */
    public String Message;
    public EventBusMessage(String Message){
        this.Message = Message;
    }
}
