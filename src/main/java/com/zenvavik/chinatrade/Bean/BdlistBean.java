/*
 * Carries a response whose data is a list of DataBean rows, one request each, with names,
 * quantity, price fields, status and a countdown. The class only reads fields; they are set from
 * outside, and unset ones read back as null.
 */
package com.zenvavik.chinatrade.Bean;

import java.util.List;

public class BdlistBean {

    private String code;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String requestNo;
        private String requestAlias;
        private String varietyName;
        private String gradeName;
        private String num;
        private String basePrice;
        /**
         * Prices stay as text, so compare them only after parsing: as strings, "100" sorts before
         * "99".
         */
        private String currentPrice;
        private String alarmPrice;
        /**
         * addPrice is the only primitive here, so a missing value reads as 0 rather than null and
         * can't be told apart from an explicit zero.
         */
        private int addPrice;
        private String bs;
        private String buyDepotName;
        private String topMemberID;
        private String statusID;
        private String countDown;

        public String getRequestNo() {
            return requestNo;
        }

        public String getRequestAlias() {
            return requestAlias;
        }

        public String getVarietyName() {
            return varietyName;
        }

        public String getGradeName() {
            return gradeName;
        }

        public String getNum() {
            return num;
        }

        public String getBasePrice() {
            return basePrice;
        }

        public String getCurrentPrice() {
            return currentPrice;
        }

        public String getAlarmPrice() {
            return alarmPrice;
        }

        public int getAddPrice() {
            return addPrice;
        }

        public String getBs() {
            return bs;
        }

        public String getBuyDepotName() {
            return buyDepotName;
        }

        public String getTopMemberID() {
            return topMemberID;
        }

        public String getStatusID() {
            return statusID;
        }

        public String getCountDown() {
            return countDown;
        }
    }
}
