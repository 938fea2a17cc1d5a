/*
 * Wraps a response whose data is a list of DataBean entries, each with a number, title, publish
 * time, view count and two URL strings. NoticeBean extends this class without adding members, so
 * changes here change it too.
 */
package com.zenvavik.chinatrade.Bean;

import java.util.List;

public class MessageBean {

    private String code;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String no;
        private String title;
        private String publishtime;
        /**
         * pageViewNum is kept as text, so parse it before any arithmetic.
         */
        private String pageViewNum;
        private String imgUrl;
        private String contentUrl;

        public String getNo() {
            return no;
        }

        public String getTitle() {
            return title;
        }

        public String getPublishtime() {
            return publishtime;
        }

        public String getPageViewNum() {
            return pageViewNum;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getContentUrl() {
            return contentUrl;
        }
    }
}
