/*
 * Wraps a response whose data is a single DataBean rather than a list. It holds a name, begin, end
 * and trade dates, and a status name, all as text.
 */
package com.zenvavik.chinatrade.Bean;

public class InfoBean {

    private String code;
    private String message;
    private DataBean data;

    /**
     * Unlike most response beans in this package, code has a getter here, so a caller can inspect
     * it before reading data.
     */
    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String specialName;
        private String tradeBeginDate;
        private String tradeEndDate;
        private String tradeDate;
        private String statusName;

        public String getSpecialName() {
            return specialName;
        }

        public String getTradeBeginDate() {
            return tradeBeginDate;
        }

        public String getTradeEndDate() {
            return tradeEndDate;
        }

        public String getTradeDate() {
            return tradeDate;
        }

        public String getStatusName() {
            return statusName;
        }
    }
}
