/*
 * Wraps a response whose data is a list of DataBean records. Each has a confirm number, a
 * quantity, an amount, an actual date and a file path, all read-only Strings.
 */
package com.zenvavik.chinatrade.Bean;

import java.util.List;

public class MyQrdBean {

    private String code;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String checkConfirmNo;
        /**
         * checkConfirmNum and checkConfirmMoney are independent text values; neither is derived
         * from the other here.
         */
        private String checkConfirmNum;
        private String checkConfirmMoney;
        private String actualCheckDate;
        private String filePath;

        public String getCheckConfirmNo() {
            return checkConfirmNo;
        }

        public String getCheckConfirmNum() {
            return checkConfirmNum;
        }

        public String getCheckConfirmMoney() {
            return checkConfirmMoney;
        }

        public String getActualCheckDate() {
            return actualCheckDate;
        }

        public String getFilePath() {
            return filePath;
        }
    }
}
