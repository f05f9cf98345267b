/*
 * Holds one card consumption detail (bill number, creation time, item, payment type, amount,
 * store, staff and unit) as serializable data. It also implements the raw Comparator interface.
 * The comparator looks at none of these fields; it compares its two arguments as numbers parsed
 * from strings.
 */
package com.quarelia.peafowl.data.model.vipcard;

import java.io.Serializable;

public class VipCardDetailBean implements Serializable ,java.util.Comparator{
    private String billingNo;
    /**
     * Held as a long; this class does not fix its unit or epoch.
     */
    private long createTime;
    private String itemName;
    private String payType;
    private double paidMoneyPerformance;
    private String storeName;
    private String projectConsumeType;
    private String assistStaffDetail;
    private String servers;
    private String consumeUnit;

    public String getBillingNo() {
        return billingNo;
    }

    public void setBillingNo(String billingNo) {
        this.billingNo = billingNo;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public double getPaidMoneyPerformance() {
        return paidMoneyPerformance;
    }

    public void setPaidMoneyPerformance(double paidMoneyPerformance) {
        this.paidMoneyPerformance = paidMoneyPerformance;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getProjectConsumeType() {
        return projectConsumeType;
    }

    public void setProjectConsumeType(String projectConsumeType) {
        this.projectConsumeType = projectConsumeType;
    }

    public String getAssistStaffDetail() {
        return assistStaffDetail;
    }

    public void setAssistStaffDetail(String assistStaffDetail) {
        this.assistStaffDetail = assistStaffDetail;
    }

    public String getServers() {
        return servers;
    }

    public void setServers(String servers) {
        this.servers = servers;
    }

    public String getConsumeUnit() {
        return consumeUnit;
    }

    public void setConsumeUnit(String consumeUnit) {
        this.consumeUnit = consumeUnit;
    }

    /**
     * Both arguments must be String instances holding decimal integers. A non-String argument
     * throws ClassCastException, and a non-numeric string throws NumberFormatException. Parsing
     * makes the order numeric, so "9" sorts before "10", whereas plain String comparison would put
     * "10" first.
     */
    @Override
    public int compare(Object lhs, Object rhs) {
        return new Long((String)lhs).compareTo(new Long((String)rhs));
    }
}
