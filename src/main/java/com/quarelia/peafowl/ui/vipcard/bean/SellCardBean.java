/*
 * Serializable data object describing a member card on sale at a store, returned by the
 * salecard/detail call in SellCardContract and by SetCardHolderContract. Every field has a plain
 * getter and setter with no checks or conversions. Most values, including amounts, counts and
 * dates, are kept as Strings, so callers parse them and must allow for null.
 */
package com.quarelia.peafowl.ui.vipcard.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SellCardBean implements Serializable {
    private String companyId;//公司id
    private String crossConsumeStores;//跨店
    /**
     * Held as text, so any arithmetic on the amount needs a conversion first.
     */
    private String initMoney;//金额
    private String storeName;//门店名称
    private String storeId;//门店id
    private String times;//有效时间
    private String isCross;//是否跨店
    /**
     * Declared as ArrayList, a Serializable type, and its SuitProjectBean elements are
     * Serializable too. The whole bean can therefore be serialized with its projects. The list is
     * null until set.
     */
    private ArrayList<SuitProjectBean> items;//适用项目
    private String bonusCount;//赠送金额
    private String brandLogo;//品牌logo
    private String productName;//卡名字
    private String productNo;//产品id
    private String storeCount;//适用门店
    /**
     * Being an int, it reads 0 when never set, which its note gives as the amount-card value.
     */
    private int cardMode;// 卡类型（0金额卡，1计次卡）
    private String consumeTips;//消费说明
    /**
     * Also an int, so it defaults to 0 when unset, whereas endDate stays null.
     */
    private int validTime;//有效期截至天数
    private String endDate;//有效期截至日期
    private String realName;//实名制姓名

    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }

    public String getProductNo() {
        return productNo;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductName() {
        return productName;
    }

    public void setCardMode(int cardMode) {
        this.cardMode = cardMode;
    }

    public int getCardMode() {
        return cardMode;
    }

    public void setConsumeTips(String consumeTips) {
        this.consumeTips = consumeTips;
    }

    public int getValidTime() {
        return validTime;
    }

    public void setValidTime(int validTime) {
        this.validTime = validTime;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getConsumeTips() {
        return consumeTips;
    }

    public void setItems(ArrayList<SuitProjectBean> items) {
        this.items = items;
    }

    public ArrayList<SuitProjectBean> getItems() {
        return items;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setInitMoney(String initMoney) {
        this.initMoney = initMoney;
    }

    public String getInitMoney() {
        return initMoney;
    }

    public void setCrossConsumeStores(String crossConsumeStores) {
        this.crossConsumeStores = crossConsumeStores;
    }

    public String getCrossConsumeStores() {
        return crossConsumeStores;
    }

    public void setIsCross(String isCross) {
        this.isCross = isCross;
    }

    public String getIsCross() {
        return isCross;
    }

    public void setBonusCount(String bonusCount) {
        this.bonusCount = bonusCount;
    }

    public String getBonusCount() {
        return bonusCount;
    }

    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getTimes() {
        return times;
    }

    public void setStoreCount(String storeCount) {
        this.storeCount = storeCount;
    }

    public String getStoreCount() {
        return storeCount;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getRealName() {
        return realName;
    }

}
