/*
 * Wraps a response whose data is a list of DataBean rows, each a flat set of text fields about one
 * request. Nothing in the class assigns a field, so values come from outside, and every getter
 * returns null for a field that was never filled.
 */
package com.zenvavik.chinatrade.Bean;

import java.util.List;

public class BdSpecialBean {

    private String code;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Every field is a String, including basePrice and num, so a caller doing arithmetic must
     * first parse it and handle null or non-numeric text.
     */
    public static class DataBean {

        private String requestNo;
        private String requestAlias;
        private String statusName;
        private String varietyName;
        private String gradeName;
        private String grainTypeName;
        private String bs;
        private String basePrice;
        private String section;
        private String prodPlace;
        private String num;

        public String getRequestNo() {
            return requestNo;
        }

        public String getRequestAlias() {
            return requestAlias;
        }

        public String getStatusName() {
            return statusName;
        }

        public String getVarietyName() {
            return varietyName;
        }

        public String getGradeName() {
            return gradeName;
        }

        public String getGrainTypeName() {
            return grainTypeName;
        }

        public String getBs() {
            return bs;
        }

        public String getBasePrice() {
            return basePrice;
        }

        public String getSection() {
            return section;
        }

        public String getProdPlace() {
            return prodPlace;
        }

        public String getNum() {
            return num;
        }
    }
}
