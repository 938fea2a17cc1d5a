/*
 * Wraps a response whose data is a list of DataBean rows, each describing one request. Each row
 * has an ID, numbers, names, a price, a quantity and a deadline time, all Strings read through
 * getters.
 */
package com.zenvavik.chinatrade.Bean;

import java.util.List;

public class MyFoucsBean {

    private String code;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String ID;
        private String requestNo;
        private String bs;
        private String requestAlias;
        private String priceTypeName;
        private String statusName;
        private String varietyName;
        private String gradeName;
        /**
         * price and num are text, so parse them before comparing: as strings, "9" sorts after
         * "10".
         */
        private String price;
        private String num;
        /**
         * tradeDeadTime is returned unparsed, so its format is whatever the source sent.
         */
        private String tradeDeadTime;

        public String getID() {
            return ID;
        }

        public String getRequestNo() {
            return requestNo;
        }

        public String getBs() {
            return bs;
        }

        public String getRequestAlias() {
            return requestAlias;
        }

        public String getPriceTypeName() {
            return priceTypeName;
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

        public String getPrice() {
            return price;
        }

        public String getNum() {
            return num;
        }

        public String getTradeDeadTime() {
            return tradeDeadTime;
        }
    }
}
