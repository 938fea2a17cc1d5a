/*
 * Holds a response of a status code, a message and a single DataBean record, not a list, whose 26
 * String fields group into goods, start and end areas and addresses, shipper and receiver details,
 * deposit and fee amounts, and status and operator. Every getter returns its field unchanged with
 * no null defaulting, so any field the setters never touched reads as null. Amounts such as worth,
 * fee and the two deposits are kept as text and need parsing before any arithmetic.
 */
package com.zenvavik.chinatrade.Bean;

public class LogiDetailBean {

    private String code;
    private String message;
    /**
     * data is a single object that stays null until setData runs, so getData().getRequestNo() on a
     * freshly built instance throws NullPointerException.
     */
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
     * Unlike ListedBean.DataBean, no getter here guards against null, so showing a missing field
     * needs a caller-side default such as "".
     */
    public static class DataBean {

        private String requestNo;
        private String plateName;
        private String title;
        private String varietyName;
        /**
         * num is text with no unit or numeric check, and any conversion is left to the caller.
         */
        private String num;
        /**
         * worth is a String, so "100".compareTo("90") is negative and "100" sorts before "90",
         * which means numeric ordering needs parsing first.
         */
        private String worth;
        private String startAreaName;
        private String startAddress;
        private String endAreaName;
        private String endAddress;
        private String startDepartment;
        private String endDepartment;
        private String shipperName;
        private String shipperIDCard;
        private String shipperMobile;
        /**
         * shipperTime, receiverTime and operatorTime are plain Strings with no parsing or format
         * check, so ordering them or computing durations is left to the caller.
         */
        private String shipperTime;
        private String receiverName;
        private String receiverIDCard;
        private String receiverMobile;
        private String receiverTime;
        /**
         * The two deposit amounts and fee are separate fields, and nothing here sums them or keeps
         * them consistent with worth.
         */
        private String tradeDepositMoney;
        private String deliveryDepositMoney;
        private String fee;
        private String statusName;
        private String operatorName;
        private String operatorTime;

        public String getRequestNo() {
            return requestNo;
        }

        public void setRequestNo(String requestNo) {
            this.requestNo = requestNo;
        }

        public String getPlateName() {
            return plateName;
        }

        public void setPlateName(String plateName) {
            this.plateName = plateName;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getVarietyName() {
            return varietyName;
        }

        public void setVarietyName(String varietyName) {
            this.varietyName = varietyName;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getWorth() {
            return worth;
        }

        public void setWorth(String worth) {
            this.worth = worth;
        }

        public String getStartAreaName() {
            return startAreaName;
        }

        public void setStartAreaName(String startAreaName) {
            this.startAreaName = startAreaName;
        }

        public String getStartAddress() {
            return startAddress;
        }

        public void setStartAddress(String startAddress) {
            this.startAddress = startAddress;
        }

        public String getEndAreaName() {
            return endAreaName;
        }

        public void setEndAreaName(String endAreaName) {
            this.endAreaName = endAreaName;
        }

        public String getEndAddress() {
            return endAddress;
        }

        public void setEndAddress(String endAddress) {
            this.endAddress = endAddress;
        }

        public String getStartDepartment() {
            return startDepartment;
        }

        public void setStartDepartment(String startDepartment) {
            this.startDepartment = startDepartment;
        }

        public String getEndDepartment() {
            return endDepartment;
        }

        public void setEndDepartment(String endDepartment) {
            this.endDepartment = endDepartment;
        }

        public String getShipperName() {
            return shipperName;
        }

        public void setShipperName(String shipperName) {
            this.shipperName = shipperName;
        }

        /**
         * Stores the value exactly as given, with no masking, trimming or length check, and the
         * same holds for the other ID card and mobile setters.
         */
        public String getShipperIDCard() {
            return shipperIDCard;
        }

        public void setShipperIDCard(String shipperIDCard) {
            this.shipperIDCard = shipperIDCard;
        }

        public String getShipperMobile() {
            return shipperMobile;
        }

        public void setShipperMobile(String shipperMobile) {
            this.shipperMobile = shipperMobile;
        }

        public String getShipperTime() {
            return shipperTime;
        }

        public void setShipperTime(String shipperTime) {
            this.shipperTime = shipperTime;
        }

        public String getReceiverName() {
            return receiverName;
        }

        public void setReceiverName(String receiverName) {
            this.receiverName = receiverName;
        }

        public String getReceiverIDCard() {
            return receiverIDCard;
        }

        public void setReceiverIDCard(String receiverIDCard) {
            this.receiverIDCard = receiverIDCard;
        }

        public String getReceiverMobile() {
            return receiverMobile;
        }

        public void setReceiverMobile(String receiverMobile) {
            this.receiverMobile = receiverMobile;
        }

        public String getReceiverTime() {
            return receiverTime;
        }

        public void setReceiverTime(String receiverTime) {
            this.receiverTime = receiverTime;
        }

        public String getTradeDepositMoney() {
            return tradeDepositMoney;
        }

        public void setTradeDepositMoney(String tradeDepositMoney) {
            this.tradeDepositMoney = tradeDepositMoney;
        }

        public String getDeliveryDepositMoney() {
            return deliveryDepositMoney;
        }

        public void setDeliveryDepositMoney(String deliveryDepositMoney) {
            this.deliveryDepositMoney = deliveryDepositMoney;
        }

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        /**
         * statusName is free text that nothing here restricts to known values, so code that
         * branches on it must match its exact spelling.
         */
        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public String getOperatorName() {
            return operatorName;
        }

        public void setOperatorName(String operatorName) {
            this.operatorName = operatorName;
        }

        /**
         * The last field is returned raw like the rest, so it is null until setOperatorTime runs.
         */
        public String getOperatorTime() {
            return operatorTime;
        }

        public void setOperatorTime(String operatorTime) {
            this.operatorTime = operatorTime;
        }
    }
}
