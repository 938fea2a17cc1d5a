/*
 * Wraps a response whose data is a list of DataBean entries, each pairing an OrderBean with a
 * RequestBean. Callers reach the two halves through getOrder and getRequest. Either may be null if
 * the entry lacked it, so check both before use. Fields are assigned from outside the class and
 * only read here.
 */
package com.zenvavik.chinatrade.Bean;

import java.util.List;

public class BidPriceBean {

    private String code;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * RequestBean has no requestNo of its own, so its only tie to the order is sitting in the same
     * DataBean.
     */
    public static class DataBean {

        private OrderBean order;
        private RequestBean request;

        public OrderBean getOrder() {
            return order;
        }

        public RequestBean getRequest() {
            return request;
        }

        public static class OrderBean {

            private String orderId;
            private String requestNo;
            private String requestAlias;
            private String memberName;
            private String bs;
            private String statusId;
            private String statusName;
            private String varietyName;
            /**
             * orderNum and numConvertValue are ints and orderPrice is a double, so absent values
             * read as 0 and 0.0, not null. A caller can't tell a missing price from a zero one.
             */
            private int orderNum;
            private int numConvertValue;
            private double orderPrice;
            private String distributingCenterName;
            private String memo;
            private String memo1;

            public String getOrderId() {
                return orderId;
            }

            public String getRequestNo() {
                return requestNo;
            }

            public String getRequestAlias() {
                return requestAlias;
            }

            public String getMemberName() {
                return memberName;
            }

            public String getBs() {
                return bs;
            }

            public String getStatusId() {
                return statusId;
            }

            public String getStatusName() {
                return statusName;
            }

            public String getVarietyName() {
                return varietyName;
            }

            public int getOrderNum() {
                return orderNum;
            }

            public int getNumConvertValue() {
                return numConvertValue;
            }

            public double getOrderPrice() {
                return orderPrice;
            }

            public String getDistributingCenterName() {
                return distributingCenterName;
            }

            public String getMemo() {
                return memo;
            }

            public String getMemo1() {
                return memo1;
            }
        }

        public static class RequestBean {

            private String gradeName;
            /**
             * num and remainNum are separate ints returned as given: num 100 and remainNum 40 come
             * back unchanged, and no difference is computed here.
             */
            private int num;
            private int remainNum;
            private int numConvertValue;
            private String numConvertName;
            /**
             * basePrice is a double and reads 0.0 when absent, unlike the String prices in the
             * list beans of this package.
             */
            private double basePrice;
            private String priceConvertName;
            private String storageDepotName;

            public String getGradeName() {
                return gradeName;
            }

            public int getNum() {
                return num;
            }

            public int getRemainNum() {
                return remainNum;
            }

            public int getNumConvertValue() {
                return numConvertValue;
            }

            public String getNumConvertName() {
                return numConvertName;
            }

            public double getBasePrice() {
                return basePrice;
            }

            public String getPriceConvertName() {
                return priceConvertName;
            }

            public String getStorageDepotName() {
                return storageDepotName;
            }
        }
    }
}
