/*
 * Wraps a response whose data is a list of DataBean rows. Each holds a number, a time, a marker
 * string, an amount, a type name and three more amount fields, all Strings read through getters.
 */
package com.zenvavik.chinatrade.Bean;

import java.util.List;

public class MoneyDetailBean {

    private String code;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String no;
        private String time;
        /**
         * ioMark is returned as given; this class neither interprets it nor derives a sign for
         * fund from it.
         */
        private String ioMark;
        private String fund;
        private String fundTypeName;
        private String freezePayment;
        private String remainMoney;
        private String freezeMargin;

        public String getNo() {
            return no;
        }

        public String getTime() {
            return time;
        }

        public String getIoMark() {
            return ioMark;
        }

        public String getFund() {
            return fund;
        }

        public String getFundTypeName() {
            return fundTypeName;
        }

        public String getFreezePayment() {
            return freezePayment;
        }

        public String getRemainMoney() {
            return remainMoney;
        }

        public String getFreezeMargin() {
            return freezeMargin;
        }
    }
}
