/*
 * Wraps a response whose data is a list of DataBean records. Each has a request number, a title, a
 * quantity, two times, a status, a variety name and a worth value, all Strings.
 */
package com.zenvavik.chinatrade.Bean;

import java.io.Serializable;
import java.util.List;

public class MyLogisticsBean {

    private String code;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable lets a row pass through Java serialization, since every field is a String. No
     * serialVersionUID is declared, so any change to the fields changes the computed one.
     */
    public static class DataBean implements Serializable {

        private String requestNo;
        private String title;
        private String num;
        private String shipperTime;
        private String receiverTime;
        private String statusName;
        private String varietyName;
        private String worth;

        public String getRequestNo() {
            return requestNo;
        }

        public String getTitle() {
            return title;
        }

        public String getNum() {
            return num;
        }

        public String getShipperTime() {
            return shipperTime;
        }

        public String getReceiverTime() {
            return receiverTime;
        }

        public String getStatusName() {
            return statusName;
        }

        public String getVarietyName() {
            return varietyName;
        }

        public String getWorth() {
            return worth;
        }
    }
}
