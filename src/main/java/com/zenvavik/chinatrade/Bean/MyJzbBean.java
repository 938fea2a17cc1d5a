/*
 * Wraps a response whose data is one DataBean, which holds a list of Detail rows. Callers go
 * through getData().getDetail(), and either step may yield null. Each Detail has plate and market
 * names, a date, an amount, a marker and a number, all Strings.
 */
package com.zenvavik.chinatrade.Bean;

import java.util.List;

public class MyJzbBean {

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

            private String plateName;
            private String marketName;
            private String ioDate;
            private String ioMoney;
            /**
             * ioMarking is returned unchanged, and this class gives ioMoney no sign from it.
             */
            private String ioMarking;
            private String no;

            public String getPlateName() {
                return plateName;
            }

            public String getMarketName() {
                return marketName;
            }

            public String getIoDate() {
                return ioDate;
            }

            public String getIoMoney() {
                return ioMoney;
            }

            public String getIoMarking() {
                return ioMarking;
            }

            public String getNo() {
                return no;
            }
        }
    }
}
