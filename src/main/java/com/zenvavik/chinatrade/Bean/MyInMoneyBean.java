/*
 * Wraps a response whose data is a list of DataBean records. Each has a number, an in date, an
 * account name, an in amount and a status name, all returned as given.
 */
package com.zenvavik.chinatrade.Bean;

import java.util.List;

public class MyInMoneyBean {

    private String code;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String no;
        private String inDate;
        private String accountName;
        /**
         * inMoney stays a String, so parse it before summing.
         */
        private String inMoney;
        private String statusName;

        public String getNo() {
            return no;
        }

        public String getInDate() {
            return inDate;
        }

        public String getAccountName() {
            return accountName;
        }

        public String getInMoney() {
            return inMoney;
        }

        public String getStatusName() {
            return statusName;
        }
    }
}
