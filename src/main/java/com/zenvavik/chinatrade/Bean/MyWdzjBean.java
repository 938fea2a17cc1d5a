/*
 * Wraps a response whose data is one DataBean holding a list of Detail rows. Callers reach them
 * through getData().getDetail(), where either step may be null. Each Detail gives market and plate
 * names and four amount fields as text.
 */
package com.zenvavik.chinatrade.Bean;

import java.util.List;

public class MyWdzjBean {

    private String code;
    private String message;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<Detail> detail;

        public List<Detail> getDetail() {
            return detail;
        }

        public static class Detail {

            private String marketName;
            private String plateName;
            /**
             * remainMoney and the three freeze amounts are separate Strings and no total is
             * computed here, so a caller summing them must parse each one.
             */
            private String remainMoney;
            private String freezePayment;
            private String freezeMargin;
            private String tempFreezeMargin;

            public String getMarketName() {
                return marketName;
            }

            public String getPlateName() {
                return plateName;
            }

            public String getRemainMoney() {
                return remainMoney;
            }

            public String getFreezePayment() {
                return freezePayment;
            }

            public String getFreezeMargin() {
                return freezeMargin;
            }

            public String getTempFreezeMargin() {
                return tempFreezeMargin;
            }
        }
    }
}
