/*
 * Wraps a response whose data is a list of DataBean records. Each has an apply number, a delivery
 * number, a paid amount, a status name and a file path, all read-only Strings.
 */
package com.zenvavik.chinatrade.Bean;

import java.util.List;

public class MyCkdBean {

    private String code;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String applyNo;
        private String deliveryNum;
        private String actualPayMoney;
        private String statusName;
        /**
         * filePath is plain text and reads null when absent.
         */
        private String filePath;

        public String getApplyNo() {
            return applyNo;
        }

        public String getDeliveryNum() {
            return deliveryNum;
        }

        public String getActualPayMoney() {
            return actualPayMoney;
        }

        public String getStatusName() {
            return statusName;
        }

        public String getFilePath() {
            return filePath;
        }
    }
}
