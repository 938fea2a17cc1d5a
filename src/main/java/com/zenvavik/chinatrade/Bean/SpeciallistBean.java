/*
 * Wraps a response whose data is a list of DataBean entries, all Strings read through getters.
 * Each has a key id, a number, a name, a type, a status, a trade date, a variety name, bs, a
 * current and a total section, and a trade type ID.
 */
package com.zenvavik.chinatrade.Bean;

import java.util.List;

public class SpeciallistBean {

    private String code;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String keyId;
        private String specialNo;
        private String specialName;
        private String specialType;
        private String statusName;
        private String tradeDate;
        private String varietyName;
        private String bs;
        /**
         * currentSection and totalSection are separate text values, so showing progress such as 2
         * of 5 means parsing both.
         */
        private String currentSection;
        private String totalSection;
        private String tradetypeID;

        public String getKeyId() {
            return keyId;
        }

        public String getSpecialNo() {
            return specialNo;
        }

        public String getSpecialName() {
            return specialName;
        }

        public String getSpecialType() {
            return specialType;
        }

        public String getStatusName() {
            return statusName;
        }

        public String getTradeDate() {
            return tradeDate;
        }

        public String getVarietyName() {
            return varietyName;
        }

        public String getBs() {
            return bs;
        }

        public String getCurrentSection() {
            return currentSection;
        }

        public String getTotalSection() {
            return totalSection;
        }

        public String getTradetypeID() {
            return tradetypeID;
        }
    }
}
