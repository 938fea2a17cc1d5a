/*
 * Wraps a response whose data is a list of DataBean items, each carrying one text value read
 * through getValue.
 */
package com.zenvavik.chinatrade.Bean;

import java.util.List;

public class ConstantBean {

    private String code;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String value;

        public String getValue() {
            return value;
        }
    }
}
