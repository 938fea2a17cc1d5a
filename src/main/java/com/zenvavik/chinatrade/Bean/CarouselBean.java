/*
 * Wraps a list of DataBean items, each pairing an image reference with a second string read
 * through getHerf. Both are read-only and null when absent.
 */
package com.zenvavik.chinatrade.Bean;

import java.util.List;

public class CarouselBean {

    private String code;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String image;
        private String herf;

        public String getImage() {
            return image;
        }

        public String getHerf() {
            return herf;
        }
    }
}
