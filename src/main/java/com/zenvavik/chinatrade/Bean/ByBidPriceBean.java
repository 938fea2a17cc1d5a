/*
 * Holds a response with a code, a message and a list of DataBean entries. Each entry carries
 * quantities, names, a base price and a bid count, all kept as text. Accessors are plain except
 * getBs, which swaps null for an empty string. All other getters may return null, and getData
 * returns the stored list reference itself.
 */
package com.zenvavik.chinatrade.Bean;

import java.util.List;

public class ByBidPriceBean {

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
     * Fields start null and stay so until set; only bs is guarded against null when read.
     */
    public static class DataBean {

        private String basePrice;
        /**
         * Spelled statusId here, while BdDetailBean.DataBean uses statusID, so code moving values
         * between the two must use each bean's own accessor names.
         */
        private String statusId;
        private String remainNum;
        private String gradeName;
        private String num;
        private String requestAlias;
        private String memo;
        private String varietyName;
        private String requestNo;
        private String storageDepotName;
        /**
         * Kept as text, so parse it before counting or comparing; as Strings, "12" sorts before
         * "9".
         */
        private String bidCount;
        private String bs;

        /**
         * An unset or null value reads as "", so callers may call length or equals without a null
         * check, while setBs(null) still stores null.
         */
        public String getBs() {
            return bs == null ? "" : bs;
        }

        public void setBs(String bs) {
            this.bs = bs;
        }

        public String getStatusId() {
            return statusId;
        }

        public void setStatusId(String statusId) {
            this.statusId = statusId;
        }

        public String getRemainNum() {
            return remainNum;
        }

        public void setRemainNum(String remainNum) {
            this.remainNum = remainNum;
        }

        public String getGradeName() {
            return gradeName;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getRequestAlias() {
            return requestAlias;
        }

        public void setRequestAlias(String requestAlias) {
            this.requestAlias = requestAlias;
        }

        /**
         * Unlike BdDetailBean.DataBean.getMemo, this one returns null when unset.
         */
        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getVarietyName() {
            return varietyName;
        }

        public void setVarietyName(String varietyName) {
            this.varietyName = varietyName;
        }

        public String getRequestNo() {
            return requestNo;
        }

        public void setRequestNo(String requestNo) {
            this.requestNo = requestNo;
        }

        public String getStorageDepotName() {
            return storageDepotName;
        }

        public void setStorageDepotName(String storageDepotName) {
            this.storageDepotName = storageDepotName;
        }

        /**
         * Returns null when unset, and Integer.parseInt(null) throws NumberFormatException.
         */
        public String getBidCount() {
            return bidCount;
        }

        public void setBidCount(String bidCount) {
            this.bidCount = bidCount;
        }



        /**
         * Returns the price as text, so a null check comes before any parse.
         */
        public String getBasePrice() {
            return basePrice;
        }

        public void setBasePrice(String basePrice) {
            this.basePrice = basePrice;
        }
    }
}
