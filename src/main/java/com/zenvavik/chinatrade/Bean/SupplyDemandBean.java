/*
 * Wraps a response whose data is a list of DataBean entries. Each has a number, a title, bs, a
 * variety name, a grain description, a price, a product area name, a publish time and a memo.
 */
package com.zenvavik.chinatrade.Bean;

import java.io.Serializable;
import java.util.List;

public class SupplyDemandBean {

    private String code;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * DataBean is Serializable, so one entry can pass whole through Java serialization, and all
     * nine fields are Strings. No serialVersionUID is declared, so the computed one shifts
     * whenever the fields change.
     */
    public static class DataBean implements Serializable {

        private String no;
        private String title;
        private String bs;
        private String varietyName;
        private String grainDescription;
        private String price;
        private String productAreaName;
        private String publishTime;
        private String memo;

        public String getNo() {
            return no;
        }

        public String getTitle() {
            return title;
        }

        public String getBs() {
            return bs;
        }

        public String getVarietyName() {
            return varietyName;
        }

        public String getGrainDescription() {
            return grainDescription;
        }

        public String getPrice() {
            return price;
        }

        public String getProductAreaName() {
            return productAreaName;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public String getMemo() {
            return memo;
        }
    }
}
