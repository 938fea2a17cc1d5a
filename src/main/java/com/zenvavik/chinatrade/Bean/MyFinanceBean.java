/*
 * Wraps a response whose data is a list of DataBean records. Each has numbers, a status, and
 * finance amounts, quantity and request time, all kept as Strings.
 */
package com.zenvavik.chinatrade.Bean;

import java.io.Serializable;
import java.util.List;

public class MyFinanceBean {

    private String code;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * DataBean implements Serializable, so a row can be written with Java serialization; every
     * field is a String, which is serializable too. No serialVersionUID is declared, so the
     * runtime computes one from the class shape, and adding or renaming a field changes it.
     */
    public static class DataBean implements Serializable {

        private String no;
        private String contractNo;
        private String statusName;
        private String financeNum;
        private String financeMoney;
        private String financeConfirmMoney;
        private String financeRequestTime;

        public String getNo() {
            return no;
        }

        public String getContractNo() {
            return contractNo;
        }

        public String getStatusName() {
            return statusName;
        }

        public String getFinanceNum() {
            return financeNum;
        }

        public String getFinanceMoney() {
            return financeMoney;
        }

        public String getFinanceConfirmMoney() {
            return financeConfirmMoney;
        }

        public String getFinanceRequestTime() {
            return financeRequestTime;
        }
    }
}
