/*
 * Wraps a response whose data is a list of DataBean records. Each has a contract number, a member
 * name, matched quantity, price and date, and a file path, all Strings.
 */
package com.zenvavik.chinatrade.Bean;

import java.util.List;

public class MyWdhtBean {

    private String code;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String contractNo;
        private String bMemberName;
        private String matchNum;
        private String matchPrice;
        private String matchDate;
        private String filePath;

        public String getContractNo() {
            return contractNo;
        }

        /**
         * The getter is spelled getbMemberName with a lower-case b, matching the field
         * bMemberName; callers must use this exact name.
         */
        public String getbMemberName() {
            return bMemberName;
        }

        public String getMatchNum() {
            return matchNum;
        }

        public String getMatchPrice() {
            return matchPrice;
        }

        public String getMatchDate() {
            return matchDate;
        }

        public String getFilePath() {
            return filePath;
        }
    }
}
