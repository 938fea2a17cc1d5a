package com.zenvavik.chinatrade.Bean;

/**
 * A notice has the fields of a news article (MessageBean).
 */
public class NoticeBean extends MessageBean {
}
