/*
 * Holds one member card with its number, names, icon, type and consume mode, balance and extra
 * money, validity, status flags, recharge price, remaining times and owner, all read-only through
 * getters.
 */
package com.quarelia.peafowl.data.model.vipcard;

import java.io.Serializable;

/**
 * One member card of the user, as appuser/relation/cardsv2 lists it. cardType 1 is a savings card,
 * 2 a times card; consumeMode 1 is a discount (savings) or count (times) card, 2 a period card.
 * Travels in intents as "data" and "card_info".
 */
public class VipCardBean implements Serializable {
    private String vipCardNo;
    private String vipCardName;
    private String name;
    private String icon;
    /**
     * cardType and consumeMode are primitive ints, so an absent value reads as 0, which matches
     * none of the codes 1 or 2; callers branching on them should give 0 its own case.
     */
    private int cardType;
    private int consumeMode;
    /**
     * balance is a double while attachMoney and rechargePrice are strings, so combining them needs
     * a parse first, and double arithmetic can carry binary rounding, e.g. 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double balance;
    private String attachMoney;
    private String discountName;
    private String validity;
    private String createTime;
    private String remark;
    /**
     * chargeFlag and baseStatus are string codes with no checks here, so they must be compared by
     * string value and may be null.
     */
    private String chargeFlag;
    private String baseStatus;
    private String rechargePrice;
    /**
     * times is an int that reads as 0 when absent, the same as a card with no uses left.
     */
    private int times;
    private int companyId;
    private int storeId;
    private String owner;

    public String getVipCardNo() {
        return vipCardNo;
    }

    public String getVipCardName() {
        return vipCardName;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getCardType() {
        return cardType;
    }

    public int getConsumeMode() {
        return consumeMode;
    }

    public double getBalance() {
        return balance;
    }

    public String getAttachMoney() {
        return attachMoney;
    }

    public String getDiscountName() {
        return discountName;
    }

    public String getValidity() {
        return validity;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getChargeFlag() {
        return chargeFlag;
    }

    public String getBaseStatus() {
        return baseStatus;
    }

    public String getRechargePrice() {
        return rechargePrice;
    }

    public int getTimes() {
        return times;
    }

    public int getCompanyId() {
        return companyId;
    }

    public int getStoreId() {
        return storeId;
    }

    public String getOwner() {
        return owner;
    }
}
