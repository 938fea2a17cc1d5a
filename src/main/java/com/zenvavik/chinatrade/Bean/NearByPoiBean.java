/*
 * Wraps a response whose data is a list of DataBean points. Each has a name, a type, a
 * description, a URL, and a latitude and longitude.
 */
package com.zenvavik.chinatrade.Bean;

import java.util.List;

public class NearByPoiBean {

    private String code;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String poiName;
        private String poiType;
        private String poiInstruction;
        private String poiUrl;
        /**
         * Coordinates are Strings, so parse them, for example with Double.parseDouble, before
         * placing a point, and handle null for missing ones.
         */
        private String latitude;
        private String longitude;

        public String getPoiName() {
            return poiName;
        }

        public String getPoiType() {
            return poiType;
        }

        public String getPoiInstruction() {
            return poiInstruction;
        }

        public String getPoiUrl() {
            return poiUrl;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }
}
