/*
 * Pairs one bill item, held in ConsumeBean, with the times cards listed for it in CardListBean,
 * and each card carries its own list of TimeCardAttachProject entries. All three nested types are
 * read-only data with no setters, filled only by reflection-based mapping or deserialization. Each
 * implements Serializable, so the whole object serializes with its lists intact as long as the
 * list instances themselves are serializable.
 */
package com.quarelia.peafowl.data.model.payment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One bill item payable with a times card, with the user's times cards that can pay it. Travels in
 * intents as "time_pay".
 */
public class TimesPayBean implements Serializable {
    private ConsumeBean consume;
    /**
     * cardList is declared as List while each card's project list is an ArrayList; either is null
     * when never filled and is returned without copying.
     */
    private List<CardListBean> cardList;

    public ConsumeBean getConsume() {
        return consume;
    }

    public List<CardListBean> getCardList() {
        return cardList;
    }

    /**
     * A times card that can pay the item. consumeMode "2" is a period card, whatever its balance;
     * timeCardType "0" counts in times.
     */
    public static class CardListBean implements Serializable {
        private int id;
        private String vipCardNo;
        private String vipCardName;
        private String storeName;
        private String icon;
        private int cardType;
        /**
         * consumeMode is a String here, so compare it with equals; the same field in
         * GeneralPayBean.CardListBean is an int.
         */
        private String consumeMode;
        /**
         * balance is a double even though the card's per-project balances are text, so a whole
         * count such as 5 arrives here as 5.0.
         */
        private double balance;
        private String hasPassword;
        private String validity;
        private String timeCardType;
        private String createTime;
        private String remark;
        /**
         * getTimeCardAttachProjectList returns this list itself; a card with no projects listed
         * gives null or an empty list, depending on the source.
         */
        private ArrayList<TimeCardAttachProject> timeCardAttachProjectList;

        public int getId() {
            return id;
        }

        public String getVipCardNo() {
            return vipCardNo;
        }

        public String getVipCardName() {
            return vipCardName;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getIcon() {
            return icon;
        }

        public int getCardType() {
            return cardType;
        }

        public String getConsumeMode() {
            return consumeMode;
        }

        public double getBalance() {
            return balance;
        }

        public String getHasPassword() {
            return hasPassword;
        }

        public String getValidity() {
            return validity;
        }

        public String getTimeCardType() {
            return timeCardType;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getRemark() {
            return remark;
        }

        public ArrayList<TimeCardAttachProject> getTimeCardAttachProjectList() {
            return timeCardAttachProjectList;
        }
    }

    /**
     * The bill item: its id, the times it takes and its price.
     */
    public static class ConsumeBean implements Serializable {
        private int id;
        private String billingNo;
        private String itemName;
        private int amount;
        /**
         * consumeTimeAmount is a primitive int here, so a missing value reads 0 instead of the
         * null that the Double field in GeneralPayBean.ConsumeListBean can hold.
         */
        private int consumeTimeAmount;
        private double costPrice;
        private double paidIn;
        /**
         * paidStatus is an int that reads 0 when absent, and the class gives no meaning to its
         * values.
         */
        private int paidStatus;

        public int getId() {
            return id;
        }

        public String getBillingNo() {
            return billingNo;
        }

        public String getItemName() {
            return itemName;
        }

        public int getAmount() {
            return amount;
        }

        public int getConsumeTimeAmount() {
            return consumeTimeAmount;
        }

        public double getCostPrice() {
            return costPrice;
        }

        public double getPaidIn() {
            return paidIn;
        }

        public int getPaidStatus() {
            return paidStatus;
        }
    }
}
