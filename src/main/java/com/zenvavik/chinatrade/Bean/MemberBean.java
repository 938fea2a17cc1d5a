/*
 * Holds a response of a status code, a message and one DataBean member record with 64 String
 * fields covering identity, licences, contacts, banking, balance, validity periods and yes/no
 * style flags. All values are text: flag fields such as isDealer or isCA and amounts such as
 * balance or registeredCapital have no type of their own, so callers decide how to read them. Only
 * getBankName turns a null into "", and every other getter returns its field as is, so an unset
 * field reads as null.
 */
package com.zenvavik.chinatrade.Bean;

public class MemberBean {

    private String code;
    private String message;
    /**
     * data stays null until setData runs, so a chained read such as getData().getFullName() needs
     * a null check on a freshly built instance.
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
     * One member record in which even flag-like fields are Strings, so a flag test must use equals
     * against the exact text supplied: "1".equals("true") is false, so the expected spelling
     * matters.
     */
    public static class DataBean {

        /**
         * memberID and loginCode are separate fields, and nothing here ties one to the other or
         * checks either for uniqueness.
         */
        private String memberID;
        private String loginCode;
        private String fullName;
        private String everName;
        /**
         * isDealer, isDepot, isStatistical, isIllegal, isCA and the three is-prefixed fields near
         * the end are Strings, not booleans, so an unset flag reads null rather than false.
         */
        private String isDealer;
        private String unitTypeID;
        private String unitTypeName;
        private String enterprisePropertyID;
        private String enterprisePropertyName;
        private String organizationCode;
        private String isDepot;
        /**
         * depotCode is stored independently of isDepot, so setting one never changes the other.
         */
        private String depotCode;
        private String supervisor;
        private String supervisorIDCard;
        private String supervisorTel;
        private String supervisorMobile;
        private String traderName;
        private String traderIDCard;
        private String traderTel;
        private String traderFax;
        private String traderMobile;
        private String eMail;
        private String bureauName;
        private String registrationNumber;
        /**
         * registeredCapital, balance, deliveryCapacity and processCapacity are numeric-looking
         * values kept as text, and nothing here parses or range-checks them.
         */
        private String registeredCapital;
        private String taxNo;
        private String bank;
        private String bankAccount;
        private String businessTypeName;
        private String processLicense;
        private String productionLicense;
        private String purchaseLicense;
        private String deliveryCapacity;
        private String address;
        private String postCode;
        private String isStatistical;
        private String isIllegal;
        private String className;
        private String marketNames;
        private String balance;
        private String isCA;
        private String memberTypeID;
        private String memberTypeName;
        private String memo;
        private String status;
        private String corporationName;
        private String corporationIDCard;
        private String corporationTel;
        private String corporationFax;
        private String corporationMobile;
        /**
         * Both period pairs, validity and annual, are independent Strings, and nothing checks that
         * a start comes before its end.
         */
        private String validityPeriodStart;
        private String validityPeriodEnd;
        private String attributes;
        private String businessScope;
        private String annualPeriodStart;
        private String annualPeriodEnd;
        private String commitment;
        private String processCapacity;
        private String groupCode;
        private String groupName;
        private String isCorporationIDCard;
        private String isTraderIDCard;
        private String isRegistration;

        /**
         * This is the only null-guarded getter in the class: an unset bankName reads "" while an
         * unset bank reads null, so the two need different empty checks.
         */
        public String getBankName() {
            return bankName == null ? "" : bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        /**
         * The field is declared after its getter and setter, and Java resolves fields across the
         * whole class body, so its position among the members does not affect these accessors.
         */
        private String bankName;

        public String getMemberID() {
            return memberID;
        }

        public void setMemberID(String memberID) {
            this.memberID = memberID;
        }

        public String getLoginCode() {
            return loginCode;
        }

        public void setLoginCode(String loginCode) {
            this.loginCode = loginCode;
        }

        public String getFullName() {
            return fullName;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public String getEverName() {
            return everName;
        }

        public void setEverName(String everName) {
            this.everName = everName;
        }

        public String getIsDealer() {
            return isDealer;
        }

        public void setIsDealer(String isDealer) {
            this.isDealer = isDealer;
        }

        public String getUnitTypeID() {
            return unitTypeID;
        }

        public void setUnitTypeID(String unitTypeID) {
            this.unitTypeID = unitTypeID;
        }

        public String getUnitTypeName() {
            return unitTypeName;
        }

        public void setUnitTypeName(String unitTypeName) {
            this.unitTypeName = unitTypeName;
        }

        public String getEnterprisePropertyID() {
            return enterprisePropertyID;
        }

        public void setEnterprisePropertyID(String enterprisePropertyID) {
            this.enterprisePropertyID = enterprisePropertyID;
        }

        public String getEnterprisePropertyName() {
            return enterprisePropertyName;
        }

        public void setEnterprisePropertyName(String enterprisePropertyName) {
            this.enterprisePropertyName = enterprisePropertyName;
        }

        public String getOrganizationCode() {
            return organizationCode;
        }

        public void setOrganizationCode(String organizationCode) {
            this.organizationCode = organizationCode;
        }

        public String getIsDepot() {
            return isDepot;
        }

        public void setIsDepot(String isDepot) {
            this.isDepot = isDepot;
        }

        public String getDepotCode() {
            return depotCode;
        }

        public void setDepotCode(String depotCode) {
            this.depotCode = depotCode;
        }

        public String getSupervisor() {
            return supervisor;
        }

        public void setSupervisor(String supervisor) {
            this.supervisor = supervisor;
        }

        public String getSupervisorIDCard() {
            return supervisorIDCard;
        }

        public void setSupervisorIDCard(String supervisorIDCard) {
            this.supervisorIDCard = supervisorIDCard;
        }

        public String getSupervisorTel() {
            return supervisorTel;
        }

        public void setSupervisorTel(String supervisorTel) {
            this.supervisorTel = supervisorTel;
        }

        public String getSupervisorMobile() {
            return supervisorMobile;
        }

        public void setSupervisorMobile(String supervisorMobile) {
            this.supervisorMobile = supervisorMobile;
        }

        public String getTraderName() {
            return traderName;
        }

        public void setTraderName(String traderName) {
            this.traderName = traderName;
        }

        public String getTraderIDCard() {
            return traderIDCard;
        }

        public void setTraderIDCard(String traderIDCard) {
            this.traderIDCard = traderIDCard;
        }

        public String getTraderTel() {
            return traderTel;
        }

        public void setTraderTel(String traderTel) {
            this.traderTel = traderTel;
        }

        public String getTraderFax() {
            return traderFax;
        }

        public void setTraderFax(String traderFax) {
            this.traderFax = traderFax;
        }

        public String getTraderMobile() {
            return traderMobile;
        }

        public void setTraderMobile(String traderMobile) {
            this.traderMobile = traderMobile;
        }

        /**
         * The accessor pair is named geteMail and seteMail, keeping the field's lowercase e, so
         * code that looks for getEMail will not find it.
         */
        public String geteMail() {
            return eMail;
        }

        public void seteMail(String eMail) {
            this.eMail = eMail;
        }

        public String getBureauName() {
            return bureauName;
        }

        public void setBureauName(String bureauName) {
            this.bureauName = bureauName;
        }

        public String getRegistrationNumber() {
            return registrationNumber;
        }

        public void setRegistrationNumber(String registrationNumber) {
            this.registrationNumber = registrationNumber;
        }

        public String getRegisteredCapital() {
            return registeredCapital;
        }

        public void setRegisteredCapital(String registeredCapital) {
            this.registeredCapital = registeredCapital;
        }

        public String getTaxNo() {
            return taxNo;
        }

        public void setTaxNo(String taxNo) {
            this.taxNo = taxNo;
        }

        /**
         * Returns null when unset, unlike getBankName, so showing both side by side needs a null
         * check only on this one.
         */
        public String getBank() {
            return bank;
        }

        public void setBank(String bank) {
            this.bank = bank;
        }

        /**
         * bankAccount, taxNo and registrationNumber are stored exactly as set, with no format or
         * length check.
         */
        public String getBankAccount() {
            return bankAccount;
        }

        public void setBankAccount(String bankAccount) {
            this.bankAccount = bankAccount;
        }

        public String getBusinessTypeName() {
            return businessTypeName;
        }

        public void setBusinessTypeName(String businessTypeName) {
            this.businessTypeName = businessTypeName;
        }

        public String getProcessLicense() {
            return processLicense;
        }

        public void setProcessLicense(String processLicense) {
            this.processLicense = processLicense;
        }

        public String getProductionLicense() {
            return productionLicense;
        }

        public void setProductionLicense(String productionLicense) {
            this.productionLicense = productionLicense;
        }

        public String getPurchaseLicense() {
            return purchaseLicense;
        }

        public void setPurchaseLicense(String purchaseLicense) {
            this.purchaseLicense = purchaseLicense;
        }

        public String getDeliveryCapacity() {
            return deliveryCapacity;
        }

        public void setDeliveryCapacity(String deliveryCapacity) {
            this.deliveryCapacity = deliveryCapacity;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPostCode() {
            return postCode;
        }

        public void setPostCode(String postCode) {
            this.postCode = postCode;
        }

        public String getIsStatistical() {
            return isStatistical;
        }

        public void setIsStatistical(String isStatistical) {
            this.isStatistical = isStatistical;
        }

        public String getIsIllegal() {
            return isIllegal;
        }

        public void setIsIllegal(String isIllegal) {
            this.isIllegal = isIllegal;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        /**
         * marketNames is a single String despite the plural name, so any splitting into separate
         * names is left to the caller.
         */
        public String getMarketNames() {
            return marketNames;
        }

        public void setMarketNames(String marketNames) {
            this.marketNames = marketNames;
        }

        /**
         * balance is text, so adding 10.5 to a balance of "100.25" means parsing first, e.g. new
         * BigDecimal("100.25").add(new BigDecimal("10.5")) gives 110.75, and passing a null
         * balance to the BigDecimal constructor throws NullPointerException.
         */
        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getIsCA() {
            return isCA;
        }

        public void setIsCA(String isCA) {
            this.isCA = isCA;
        }

        public String getMemberTypeID() {
            return memberTypeID;
        }

        public void setMemberTypeID(String memberTypeID) {
            this.memberTypeID = memberTypeID;
        }

        public String getMemberTypeName() {
            return memberTypeName;
        }

        public void setMemberTypeName(String memberTypeName) {
            this.memberTypeName = memberTypeName;
        }

        /**
         * memo returns null when unset here, while ListedBean.DataBean.getMemo and
         * MemoBean.getMemo return "" for the same state.
         */
        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        /**
         * status holds whatever text was set, and nothing here restricts it to known values or
         * links it to memberTypeID.
         */
        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getCorporationName() {
            return corporationName;
        }

        public void setCorporationName(String corporationName) {
            this.corporationName = corporationName;
        }

        public String getCorporationIDCard() {
            return corporationIDCard;
        }

        public void setCorporationIDCard(String corporationIDCard) {
            this.corporationIDCard = corporationIDCard;
        }

        public String getCorporationTel() {
            return corporationTel;
        }

        public void setCorporationTel(String corporationTel) {
            this.corporationTel = corporationTel;
        }

        public String getCorporationFax() {
            return corporationFax;
        }

        public void setCorporationFax(String corporationFax) {
            this.corporationFax = corporationFax;
        }

        public String getCorporationMobile() {
            return corporationMobile;
        }

        public void setCorporationMobile(String corporationMobile) {
            this.corporationMobile = corporationMobile;
        }

        /**
         * Dates in these period fields are Strings, so "9".compareTo("10") is positive and "9"
         * sorts after "10", which means any ordering check must parse them first.
         */
        public String getValidityPeriodStart() {
            return validityPeriodStart;
        }

        public void setValidityPeriodStart(String validityPeriodStart) {
            this.validityPeriodStart = validityPeriodStart;
        }

        public String getValidityPeriodEnd() {
            return validityPeriodEnd;
        }

        public void setValidityPeriodEnd(String validityPeriodEnd) {
            this.validityPeriodEnd = validityPeriodEnd;
        }

        public String getAttributes() {
            return attributes;
        }

        public void setAttributes(String attributes) {
            this.attributes = attributes;
        }

        public String getBusinessScope() {
            return businessScope;
        }

        public void setBusinessScope(String businessScope) {
            this.businessScope = businessScope;
        }

        public String getAnnualPeriodStart() {
            return annualPeriodStart;
        }

        public void setAnnualPeriodStart(String annualPeriodStart) {
            this.annualPeriodStart = annualPeriodStart;
        }

        public String getAnnualPeriodEnd() {
            return annualPeriodEnd;
        }

        public void setAnnualPeriodEnd(String annualPeriodEnd) {
            this.annualPeriodEnd = annualPeriodEnd;
        }

        public String getCommitment() {
            return commitment;
        }

        public void setCommitment(String commitment) {
            this.commitment = commitment;
        }

        /**
         * processCapacity, like deliveryCapacity, is returned as raw text with no unit, so a
         * caller comparing capacities must parse both and agree on units.
         */
        public String getProcessCapacity() {
            return processCapacity;
        }

        public void setProcessCapacity(String processCapacity) {
            this.processCapacity = processCapacity;
        }

        public String getGroupCode() {
            return groupCode;
        }

        public void setGroupCode(String groupCode) {
            this.groupCode = groupCode;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        /**
         * isCorporationIDCard and isTraderIDCard are stored apart from corporationIDCard and
         * traderIDCard, so setting a card value leaves its flag unchanged.
         */
        public String getIsCorporationIDCard() {
            return isCorporationIDCard;
        }

        public void setIsCorporationIDCard(String isCorporationIDCard) {
            this.isCorporationIDCard = isCorporationIDCard;
        }

        public String getIsTraderIDCard() {
            return isTraderIDCard;
        }

        public void setIsTraderIDCard(String isTraderIDCard) {
            this.isTraderIDCard = isTraderIDCard;
        }

        /**
         * isRegistration is independent of registrationNumber, so one can be set while the other
         * stays null.
         */
        public String getIsRegistration() {
            return isRegistration;
        }

        public void setIsRegistration(String isRegistration) {
            this.isRegistration = isRegistration;
        }
    }
}
