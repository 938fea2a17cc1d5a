/*
 * Wraps a response whose data is a list of DataBean rows. Each has a variety name, a date time, a
 * grade name, and base and current prices, all as Strings.
 */
package com.zenvavik.chinatrade.Bean;

import java.util.List;

public class NewPriceBean {

    private String code;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String varietyName;
        private String dateTime;
        private String gradeName;
        /**
         * Both prices are text, so any difference between them must be computed by the caller
         * after parsing.
         */
        private String basePrice;
        private String currentPrice;

        public String getVarietyName() {
            return varietyName;
        }

        public String getDateTime() {
            return dateTime;
        }

        public String getGradeName() {
            return gradeName;
        }

        public String getBasePrice() {
            return basePrice;
        }

        public String getCurrentPrice() {
            return currentPrice;
        }
    }
}
