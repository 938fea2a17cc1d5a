/*
 * Wraps a response whose data is a list of DataBean records. Each has a number, an out date, an
 * account name, an out amount and a status name, all returned as given.
 */
package com.zenvavik.chinatrade.Bean;

import java.util.List;

public class MyOutMoneyBean {

    private String code;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String no;
        private String outDate;
        private String accountName;
        /**
         * outMoney is text, so parse it before summing.
         */
        private String outMoney;
        private String statusName;

        public String getNo() {
            return no;
        }

        public String getOutDate() {
            return outDate;
        }

        public String getAccountName() {
            return accountName;
        }

        public String getOutMoney() {
            return outMoney;
        }

        public String getStatusName() {
            return statusName;
        }
    }
}
