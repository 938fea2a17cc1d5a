/*
 * Holds a response made of a status code, a message and a list of DataBean rows, each row a flat
 * set of String fields plus one int, all read and written through plain getters and setters.
 * Nothing here validates or converts values: prices, counts and seconds stay as text, so any
 * arithmetic on them is left to the caller after parsing. Some DataBean getters and every MemoBean
 * getter turn a null field into "", while the other DataBean getters return null unchanged, so
 * callers must know which kind they are reading. MemoBean is a separate nested holder, and neither
 * nested class refers to the other.
 */
package com.zenvavik.chinatrade.Bean;

import java.util.List;

public class ListedBean {

    /**
     * code and message are set independently, and both are plain Strings, so a status check
     * compares text: "200".equals("0200") is false.
     */
    private String code;
    private String message;
    /**
     * The setter stores the given list itself, not a copy, and the getter returns that same
     * object, so a change made through either reference is seen by both.
     */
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

    /**
     * Returns null when setData was never called; unlike several DataBean getters, it substitutes
     * no empty default.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One row of the list. Six getters (remainNum, remainSeconds, memo, provinceName, bs,
     * dealPrice) read through a null-to-"" guard, and every other String getter returns its raw
     * field, which may be null.
     */
    public static class DataBean {

        private String requestNo;
        private String varietyId;
        private String gradeId;
        private String gradeName;
        private String provinceName;
        private String clientName;
        private String varietyName;
        private String bs;
        private String statusId;
        private String statusName;
        private String num;
        private String numConvertName;
        private String dealPrice;
        private String priceConvertValue;
        private String priceConvertName;
        private String buyDepotName;
        private String remainNum;
        private String remainSeconds;
        /**
         * addPrice is the only primitive field, so it reads 0 when never set and cannot represent
         * absence the way the String fields beside it can.
         */
        private int addPrice;
        private String alarmPrice;
        private String basePrice;
        private String buyPrice;
        private String currentPrice;
        private String memo;
        private String numConvertValue;
        private String requestAlias;
        private String topMemberid;

        /**
         * For a row whose remainNum was never set, this yields "", so getRemainNum().isEmpty() is
         * true instead of throwing a NullPointerException.
         */
        public String getRemainNum() {
            return remainNum == null ? "" : remainNum;
        }

        public void setRemainNum(String remainNum) {
            this.remainNum = remainNum;
        }

        /**
         * remainSeconds is text, so a caller counting down must parse it, and Integer.parseInt("")
         * on the value returned for a missing field throws NumberFormatException.
         */
        public String getRemainSeconds() {
            return remainSeconds == null ? "" : remainSeconds;
        }

        public void setRemainSeconds(String remainSeconds) {
            this.remainSeconds = remainSeconds;
        }

        public String getMemo() {
            return memo == null ? "" : memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getProvinceName() {
            return provinceName == null ? "" : provinceName;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        /**
         * The guard applies only on read: the setter stores whatever it is given, so the field
         * itself may still hold null.
         */
        public String getBs() {
            return bs == null ? "" : bs;
        }

        public void setBs(String bs) {
            this.bs = bs;
        }

        /**
         * dealPrice is guarded, but currentPrice, basePrice, buyPrice and alarmPrice are not, so
         * an expression that mixes these prices needs a null check on the unguarded ones.
         */
        public String getDealPrice() {
            return dealPrice == null ? "" : dealPrice;
        }

        public void setDealPrice(String dealPrice) {
            this.dealPrice = dealPrice;
        }

        /**
         * Returns the field unchanged, so it is null when unset, and the same holds for every
         * String getter after this one in DataBean.
         */
        public String getPriceConvertValue() {
            return priceConvertValue;
        }

        public void setPriceConvertValue(String priceConvertValue) {
            this.priceConvertValue = priceConvertValue;
        }

        public String getRequestAlias() {
            return requestAlias;
        }

        public void setRequestAlias(String requestAlias) {
            this.requestAlias = requestAlias;
        }

        public String getGradeId() {
            return gradeId;
        }

        public void setGradeId(String gradeId) {
            this.gradeId = gradeId;
        }

        public String getVarietyName() {
            return varietyName;
        }

        public void setVarietyName(String varietyName) {
            this.varietyName = varietyName;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public String getBuyDepotName() {
            return buyDepotName;
        }

        public void setBuyDepotName(String buyDepotName) {
            this.buyDepotName = buyDepotName;
        }

        public String getNumConvertValue() {
            return numConvertValue;
        }

        public void setNumConvertValue(String numConvertValue) {
            this.numConvertValue = numConvertValue;
        }

        public String getCurrentPrice() {
            return currentPrice;
        }

        public void setCurrentPrice(String currentPrice) {
            this.currentPrice = currentPrice;
        }

        public String getTopMemberid() {
            return topMemberid;
        }

        public void setTopMemberid(String topMemberid) {
            this.topMemberid = topMemberid;
        }

        public String getPriceConvertName() {
            return priceConvertName;
        }

        public void setPriceConvertName(String priceConvertName) {
            this.priceConvertName = priceConvertName;
        }

        public String getStatusId() {
            return statusId;
        }

        public void setStatusId(String statusId) {
            this.statusId = statusId;
        }

        /**
         * Returns the primitive directly, so an unset row's 0 cannot be told apart from an
         * explicit setAddPrice(0).
         */
        public int getAddPrice() {
            return addPrice;
        }

        public void setAddPrice(int addPrice) {
            this.addPrice = addPrice;
        }

        public String getGradeName() {
            return gradeName;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }

        /**
         * num is an unguarded String, so to total two rows holding "3" and "5" a caller must parse
         * each, because joining them as Strings gives "35" instead of 8.
         */
        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getRequestNo() {
            return requestNo;
        }

        public void setRequestNo(String requestNo) {
            this.requestNo = requestNo;
        }

        public String getClientName() {
            return clientName;
        }

        public void setClientName(String clientName) {
            this.clientName = clientName;
        }

        public String getVarietyId() {
            return varietyId;
        }

        public void setVarietyId(String varietyId) {
            this.varietyId = varietyId;
        }

        public String getNumConvertName() {
            return numConvertName;
        }

        public void setNumConvertName(String numConvertName) {
            this.numConvertName = numConvertName;
        }

        public String getAlarmPrice() {
            return alarmPrice;
        }

        public void setAlarmPrice(String alarmPrice) {
            this.alarmPrice = alarmPrice;
        }

        public String getBasePrice() {
            return basePrice;
        }

        public void setBasePrice(String basePrice) {
            this.basePrice = basePrice;
        }

        public String getBuyPrice() {
            return buyPrice;
        }

        public void setBuyPrice(String buyPrice) {
            this.buyPrice = buyPrice;
        }
    }

    /**
     * Every getter maps null to "", so none of them returns null.
     */
    public static class MemoBean {

        private String memo;
        /**
         * pickBeginDate and pickEndDate are plain Strings with no format check, so comparing them
         * is textual unless the caller parses them first.
         */
        private String pickBeginDate;
        private String pickEndDate;
        private String quoteTypeCode;
        private String quoteTypeName;
        private String storageAddress;

        /**
         * The explicit no-argument constructor leaves all six fields null until their setters run.
         */
        public MemoBean() {
        }

        public String getMemo() {
            return memo == null ? "" : memo;
        }

        /**
         * Passing null is allowed, and a later getMemo() then returns "" again, so a cleared memo
         * and a never-set memo read the same.
         */
        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getPickBeginDate() {
            return pickBeginDate == null ? "" : pickBeginDate;
        }

        public void setPickBeginDate(String pickBeginDate) {
            this.pickBeginDate = pickBeginDate;
        }

        public String getPickEndDate() {
            return pickEndDate == null ? "" : pickEndDate;
        }

        public void setPickEndDate(String pickEndDate) {
            this.pickEndDate = pickEndDate;
        }

        /**
         * quoteTypeCode and quoteTypeName are stored independently, and nothing keeps them in
         * step.
         */
        public String getQuoteTypeCode() {
            return quoteTypeCode == null ? "" : quoteTypeCode;
        }

        public void setQuoteTypeCode(String quoteTypeCode) {
            this.quoteTypeCode = quoteTypeCode;
        }

        public String getQuoteTypeName() {
            return quoteTypeName == null ? "" : quoteTypeName;
        }

        public void setQuoteTypeName(String quoteTypeName) {
            this.quoteTypeName = quoteTypeName;
        }

        public String getStorageAddress() {
            return storageAddress == null ? "" : storageAddress;
        }

        public void setStorageAddress(String storageAddress) {
            this.storageAddress = storageAddress;
        }
    }
}
