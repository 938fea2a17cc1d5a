/*
 * Holds a response with a code, a message and a list of DataBean entries, each a flat set of
 * String fields with plain getters and setters. The list is stored and returned as the same
 * reference, so a null list stays null and must be checked before looping. Changes made through
 * the returned list reach this bean's own list.
 */
package com.zenvavik.chinatrade.Bean;

import java.util.List;

public class BuyInfoBean {

    private String code;
    private String message;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Each entry has seven String fields with no defaults, so every getter returns null until its
     * setter runs.
     */
    public static class DataBean {

        /**
         * Declared first, though its accessors come last; the order has no effect.
         */
        private String tradeLimit;
        private String rosterType;
        private String targetMarketName;
        private String specialName;
        private String varietyName;
        private String deliveryCapacity;
        /**
         * Free text here; the class enforces no set of allowed values.
         */
        private String tradeStatus;

        public String getRosterType() {
            return rosterType;
        }

        public void setRosterType(String rosterType) {
            this.rosterType = rosterType;
        }

        public String getTargetMarketName() {
            return targetMarketName;
        }

        public void setTargetMarketName(String targetMarketName) {
            this.targetMarketName = targetMarketName;
        }

        public String getSpecialName() {
            return specialName;
        }

        public void setSpecialName(String specialName) {
            this.specialName = specialName;
        }

        public String getVarietyName() {
            return varietyName;
        }

        public void setVarietyName(String varietyName) {
            this.varietyName = varietyName;
        }

        public String getDeliveryCapacity() {
            return deliveryCapacity;
        }

        public void setDeliveryCapacity(String deliveryCapacity) {
            this.deliveryCapacity = deliveryCapacity;
        }

        public String getTradeStatus() {
            return tradeStatus;
        }

        public void setTradeStatus(String tradeStatus) {
            this.tradeStatus = tradeStatus;
        }

        /**
         * Returns the limit as text, so any numeric comparison needs parsing first.
         */
        public String getTradeLimit() {
            return tradeLimit;
        }

        public void setTradeLimit(String tradeLimit) {
            this.tradeLimit = tradeLimit;
        }
    }
}
