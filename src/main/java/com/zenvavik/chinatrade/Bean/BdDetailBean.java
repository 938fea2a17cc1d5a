/*
 * Holds one detail record: a code and a message beside a single DataBean. Every DataBean field is
 * a plain String, including quantities, prices, dates and flags, so any arithmetic, date handling
 * or flag test must parse the text first. Each field is read and written only through a matching
 * getter and setter, with no checks. getMemo alone turns null into an empty string; every other
 * getter can return null.
 */
package com.zenvavik.chinatrade.Bean;

/**
 * data is a single object here, unlike the list-valued data in BuyInfoBean and ByBidPriceBean.
 */
public class BdDetailBean {
    private String code;
    private String message;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Nothing in this class gives a field a starting value, so each stays null until set, and no
     * field is derived from another.
     */
    public static class DataBean {

        private String storeNo;
        /**
         * The price fields (alarm, base, cost and current) are text, so compare them only after
         * parsing; as Strings, "9" sorts after "10".
         */
        private String alarmPrice;
        private String batchNo;
        private String bs;
        private String buyDepotName;
        private String clientName;
        private String costPrice;
        private String currentPrice;
        private String deliveryCapacity;
        /**
         * The delivery start and end dates are separate Strings, and nothing here checks their
         * format or that the start comes first.
         */
        private String deliveryEndDate;
        private String deliveryPlace;
        private String deliveryStartDate;
        private String deliveryTime;
        private String expirationDate;
        private String gradeName;
        private String grainTypeName;
        /**
         * These flags are Strings, not booleans, so the values a caller tests against come from
         * whatever filled the bean rather than from this class.
         */
        private String isBigCapacity; //是否大车直运
        private String isFocused; //是否报警
        private String isOpenair; //是否露天
        private String isRailway; //是否铁路封车
        private String marketName;
        /**
         * num, matchNum and remainNum are kept independently, and none is worked out from the
         * others; any relation between them holds only if the source supplies it.
         */
        private String matchNum; //成交数量
        private String memo;
        private String num;    //数量
        /**
         * The ID, name and value of the number conversion are set and read separately, so nothing
         * keeps the three in step.
         */
        private String numConvertID;
        private String numConvertName;
        private String numConvertValue;
        private String plateName;
        /**
         * As with the number conversion, the price conversion's ID, name and value are three
         * independent fields that can drift apart if only one is updated.
         */
        private String priceConvertID;
        private String priceConvertName;
        private String priceConvertValue;
        private String priceTypeName;
        private String prodDate;
        private String prodPlace;
        private String provinceName;//中转地
        private String quality;
        private String remainNum; //剩余数量
        private String requestAlias;
        private String requestNo;
        private String specialName;
        /**
         * statusID and statusName are not linked here, so changing one leaves the other as it was.
         */
        private String statusID;
        private String statusName;
        private String storageDepotName;
        private String transportOut;
        private String varietyName;

        /**
         * Gives an empty string in place of null, so callers can use String methods on the result
         * directly; setMemo(null) still stores null.
         */
        public String getMemo() {
            return memo == null ? "" : memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getRequestNo() {
            return requestNo;
        }

        public void setRequestNo(String requestNo) {
            this.requestNo = requestNo;
        }

        public String getRequestAlias() {
            return requestAlias;
        }

        public void setRequestAlias(String requestAlias) {
            this.requestAlias = requestAlias;
        }

        public String getPlateName() {
            return plateName;
        }

        public void setPlateName(String plateName) {
            this.plateName = plateName;
        }

        public String getSpecialName() {
            return specialName;
        }

        public void setSpecialName(String specialName) {
            this.specialName = specialName;
        }

        public String getMarketName() {
            return marketName;
        }

        public void setMarketName(String marketName) {
            this.marketName = marketName;
        }

        public String getBatchNo() {
            return batchNo;
        }

        public void setBatchNo(String batchNo) {
            this.batchNo = batchNo;
        }

        /**
         * Returns the stored value as is, which may be null, unlike ByBidPriceBean.DataBean.getBs.
         */
        public String getBs() {
            return bs;
        }

        public void setBs(String bs) {
            this.bs = bs;
        }

        public String getGrainTypeName() {
            return grainTypeName;
        }

        public void setGrainTypeName(String grainTypeName) {
            this.grainTypeName = grainTypeName;
        }

        public String getClientName() {
            return clientName;
        }

        public void setClientName(String clientName) {
            this.clientName = clientName;
        }

        public String getBuyDepotName() {
            return buyDepotName;
        }

        public void setBuyDepotName(String buyDepotName) {
            this.buyDepotName = buyDepotName;
        }

        public String getStorageDepotName() {
            return storageDepotName;
        }

        public void setStorageDepotName(String storageDepotName) {
            this.storageDepotName = storageDepotName;
        }

        public String getStoreNo() {
            return storeNo;
        }

        public void setStoreNo(String storeNo) {
            this.storeNo = storeNo;
        }

        public String getVarietyName() {
            return varietyName;
        }

        public void setVarietyName(String varietyName) {
            this.varietyName = varietyName;
        }

        public String getGradeName() {
            return gradeName;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }

        /**
         * May return null, and Integer.parseInt(null) throws NumberFormatException, so check
         * before parsing.
         */
        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getMatchNum() {
            return matchNum;
        }

        public void setMatchNum(String matchNum) {
            this.matchNum = matchNum;
        }

        public String getRemainNum() {
            return remainNum;
        }

        public void setRemainNum(String remainNum) {
            this.remainNum = remainNum;
        }

        public String getBasePrice() {
            return basePrice;
        }

        public void setBasePrice(String basePrice) {
            this.basePrice = basePrice;
        }

        /**
         * This field is declared below the accessors that use it; Java fields are visible
         * throughout the class, so the position changes nothing.
         */
        private String basePrice;

        public String getAlarmPrice() {
            return alarmPrice;
        }

        public void setAlarmPrice(String alarmPrice) {
            this.alarmPrice = alarmPrice;
        }


        public String getCostPrice() {
            return costPrice;
        }

        public void setCostPrice(String costPrice) {
            this.costPrice = costPrice;
        }


        /**
         * new BigDecimal(null) throws NullPointerException, so a caller parsing this value must
         * handle a null result.
         */
        public String getCurrentPrice() {
            return currentPrice;
        }

        public void setCurrentPrice(String currentPrice) {
            this.currentPrice = currentPrice;
        }

        public String getProdDate() {
            return prodDate;
        }

        public void setProdDate(String prodDate) {
            this.prodDate = prodDate;
        }

        public String getProdPlace() {
            return prodPlace;
        }

        public void setProdPlace(String prodPlace) {
            this.prodPlace = prodPlace;
        }

        public String getDeliveryPlace() {
            return deliveryPlace;
        }

        public void setDeliveryPlace(String deliveryPlace) {
            this.deliveryPlace = deliveryPlace;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public String getDeliveryCapacity() {
            return deliveryCapacity;
        }

        public void setDeliveryCapacity(String deliveryCapacity) {
            this.deliveryCapacity = deliveryCapacity;
        }

        public String getTransportOut() {
            return transportOut;
        }

        public void setTransportOut(String transportOut) {
            this.transportOut = transportOut;
        }

        /**
         * Can return null, so when testing the flag, put the constant on the left of equals to
         * avoid a NullPointerException.
         */
        public String getIsBigCapacity() {
            return isBigCapacity;
        }

        public void setIsBigCapacity(String isBigCapacity) {
            this.isBigCapacity = isBigCapacity;
        }

        public String getIsRailway() {
            return isRailway;
        }

        public void setIsRailway(String isRailway) {
            this.isRailway = isRailway;
        }

        public String getIsOpenair() {
            return isOpenair;
        }

        public void setIsOpenair(String isOpenair) {
            this.isOpenair = isOpenair;
        }

        public String getDeliveryStartDate() {
            return deliveryStartDate;
        }

        public void setDeliveryStartDate(String deliveryStartDate) {
            this.deliveryStartDate = deliveryStartDate;
        }

        public String getDeliveryEndDate() {
            return deliveryEndDate;
        }

        public void setDeliveryEndDate(String deliveryEndDate) {
            this.deliveryEndDate = deliveryEndDate;
        }

        public String getNumConvertID() {
            return numConvertID;
        }

        public void setNumConvertID(String numConvertID) {
            this.numConvertID = numConvertID;
        }

        public String getNumConvertName() {
            return numConvertName;
        }

        public void setNumConvertName(String numConvertName) {
            this.numConvertName = numConvertName;
        }

        public String getNumConvertValue() {
            return numConvertValue;
        }

        public void setNumConvertValue(String numConvertValue) {
            this.numConvertValue = numConvertValue;
        }

        public String getPriceConvertID() {
            return priceConvertID;
        }

        public void setPriceConvertID(String priceConvertID) {
            this.priceConvertID = priceConvertID;
        }

        public String getPriceConvertName() {
            return priceConvertName;
        }

        public void setPriceConvertName(String priceConvertName) {
            this.priceConvertName = priceConvertName;
        }

        public String getPriceConvertValue() {
            return priceConvertValue;
        }

        public void setPriceConvertValue(String priceConvertValue) {
            this.priceConvertValue = priceConvertValue;
        }

        /**
         * Returns the ID as text, even when it looks numeric.
         */
        public String getStatusID() {
            return statusID;
        }

        public void setStatusID(String statusID) {
            this.statusID = statusID;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public String getExpirationDate() {
            return expirationDate;
        }

        public void setExpirationDate(String expirationDate) {
            this.expirationDate = expirationDate;
        }

        public String getPriceTypeName() {
            return priceTypeName;
        }

        public void setPriceTypeName(String priceTypeName) {
            this.priceTypeName = priceTypeName;
        }

        public String getDeliveryTime() {
            return deliveryTime;
        }

        public void setDeliveryTime(String deliveryTime) {
            this.deliveryTime = deliveryTime;
        }

        public String getQuality() {
            return quality;
        }

        public void setQuality(String quality) {
            this.quality = quality;
        }

        /**
         * Like the other flags, this comes back as raw text or null, with no link kept to
         * alarmPrice.
         */
        public String getIsFocused() {
            return isFocused;
        }

        public void setIsFocused(String isFocused) {
            this.isFocused = isFocused;
        }
    }
}
