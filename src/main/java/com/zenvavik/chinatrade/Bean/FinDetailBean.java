/*
 * Holds a response with a code, a message and a single DataBean. The DataBean's fields are named
 * for contract, match, finance, remaining, repay and return values, all stored as Strings. Every
 * getter returns its field unchanged, so any of them may be null. No amount is computed or checked
 * against another; totals, remainders and confirmed sums are whatever was put in.
 */
package com.zenvavik.chinatrade.Bean;

/**
 * data is one object, as in BdDetailBean, not a list.
 */
public class FinDetailBean {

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
     * No field has a starting value, and none is derived; for example, remainMoney is never worked
     * out from financeMoney and repayMoney.
     */
    public static class DataBean {

        private String contractNo;
        private String matchNum;
        /**
         * Money and price values are text, so exact sums need parsing, for example with
         * BigDecimal, which keeps 0.1 + 0.2 as 0.3 where double arithmetic gives
         * 0.30000000000000004.
         */
        private String matchPrice;
        private String financeBank;
        private String financeNum;
        /**
         * The total, plain and confirmed finance money fields are independent, so setting one
         * never updates the other two.
         */
        private String financeTotalMoney;
        private String financeMoney;
        private String financeConfirmMoney;
        /**
         * The same applies to the remaining money fields: each is set on its own, and no total is
         * checked against its parts.
         */
        private String remainTotalMoney;
        private String remainMoney;
        private String remainNum;
        private String remainConfirmMoney;
        /**
         * The repay and confirmed-repay fields are not compared or reconciled here.
         */
        private String repayMoney;
        private String repayConfirmMoney;
        /**
         * The business repay money and fee are separate values; nothing here adds them together.
         */
        private String businessRepayMoney;
        private String businessRepayFee;
        private String returnConfirmMoney;
        /**
         * Kept as text like the rest, and the bean places no limit on its values.
         */
        private String financeNewResult;

        public String getContractNo() {
            return contractNo;
        }

        public void setContractNo(String contractNo) {
            this.contractNo = contractNo;
        }

        public String getMatchNum() {
            return matchNum;
        }

        public void setMatchNum(String matchNum) {
            this.matchNum = matchNum;
        }

        public String getMatchPrice() {
            return matchPrice;
        }

        public void setMatchPrice(String matchPrice) {
            this.matchPrice = matchPrice;
        }

        public String getFinanceBank() {
            return financeBank;
        }

        public void setFinanceBank(String financeBank) {
            this.financeBank = financeBank;
        }

        public String getFinanceNum() {
            return financeNum;
        }

        public void setFinanceNum(String financeNum) {
            this.financeNum = financeNum;
        }

        public String getFinanceTotalMoney() {
            return financeTotalMoney;
        }

        public void setFinanceTotalMoney(String financeTotalMoney) {
            this.financeTotalMoney = financeTotalMoney;
        }

        /**
         * new BigDecimal(null) throws NullPointerException, so callers must check for null before
         * parsing this or any other amount.
         */
        public String getFinanceMoney() {
            return financeMoney;
        }

        public void setFinanceMoney(String financeMoney) {
            this.financeMoney = financeMoney;
        }

        public String getFinanceConfirmMoney() {
            return financeConfirmMoney;
        }

        public void setFinanceConfirmMoney(String financeConfirmMoney) {
            this.financeConfirmMoney = financeConfirmMoney;
        }

        public String getRemainTotalMoney() {
            return remainTotalMoney;
        }

        public void setRemainTotalMoney(String remainTotalMoney) {
            this.remainTotalMoney = remainTotalMoney;
        }

        public String getRemainMoney() {
            return remainMoney;
        }

        public void setRemainMoney(String remainMoney) {
            this.remainMoney = remainMoney;
        }

        /**
         * A quantity held as text; Integer.parseInt(null) throws NumberFormatException when it is
         * unset.
         */
        public String getRemainNum() {
            return remainNum;
        }

        public void setRemainNum(String remainNum) {
            this.remainNum = remainNum;
        }

        public String getRemainConfirmMoney() {
            return remainConfirmMoney;
        }

        public void setRemainConfirmMoney(String remainConfirmMoney) {
            this.remainConfirmMoney = remainConfirmMoney;
        }

        public String getRepayMoney() {
            return repayMoney;
        }

        public void setRepayMoney(String repayMoney) {
            this.repayMoney = repayMoney;
        }

        public String getRepayConfirmMoney() {
            return repayConfirmMoney;
        }

        public void setRepayConfirmMoney(String repayConfirmMoney) {
            this.repayConfirmMoney = repayConfirmMoney;
        }

        public String getBusinessRepayMoney() {
            return businessRepayMoney;
        }

        public void setBusinessRepayMoney(String businessRepayMoney) {
            this.businessRepayMoney = businessRepayMoney;
        }

        public String getBusinessRepayFee() {
            return businessRepayFee;
        }

        public void setBusinessRepayFee(String businessRepayFee) {
            this.businessRepayFee = businessRepayFee;
        }

        public String getReturnConfirmMoney() {
            return returnConfirmMoney;
        }

        public void setReturnConfirmMoney(String returnConfirmMoney) {
            this.returnConfirmMoney = returnConfirmMoney;
        }

        /**
         * Returned unchanged, so it may be null when never set.
         */
        public String getFinanceNewResult() {
            return financeNewResult;
        }

        public void setFinanceNewResult(String financeNewResult) {
            this.financeNewResult = financeNewResult;
        }
    }
}
