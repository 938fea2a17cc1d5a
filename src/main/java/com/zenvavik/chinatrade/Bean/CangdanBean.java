/*
 * Wraps a response whose data is a list of DataBean records. Each holds an id, a status, a market
 * name, a pledge marker, a quantity and an issue date, all Strings that are only read.
 */
package com.zenvavik.chinatrade.Bean;

import java.util.List;

public class CangdanBean {

    private String code;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String receiptID;
        private String statusName;
        private String marketName;
        /**
         * isPledge is text, not a boolean, so callers compare its content themselves.
         */
        private String isPledge;
        private String num;
        private String issueDate;

        public String getReceiptID() {
            return receiptID;
        }

        public String getStatusName() {
            return statusName;
        }

        public String getMarketName() {
            return marketName;
        }

        public String getIsPledge() {
            return isPledge;
        }

        public String getNum() {
            return num;
        }

        public String getIssueDate() {
            return issueDate;
        }
    }
}
