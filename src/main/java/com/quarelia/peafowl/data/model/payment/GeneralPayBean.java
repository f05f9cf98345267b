/*
 * Groups two lists for one bill: the cards that may pay it and the items to pay, each held as a
 * nested read-only class. Nothing here links a card to an item or computes a total, so callers
 * pair them and do the arithmetic. Both nested classes implement Serializable, so the whole object
 * and its lists serialize in one piece as long as the list instances do.
 */
package com.quarelia.peafowl.data.model.payment;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The part of a bill paid with stored-value cards: the user's cards that may pay it and the items
 * to pay.
 */
public class GeneralPayBean implements Serializable {
    private ArrayList<CardListBean> cardList;
    private ArrayList<ConsumeListBean> consumeList;

    /**
     * Both getters return the stored lists, not copies, and either list is null when never filled.
     */
    public ArrayList<CardListBean> getCardList() {
        return cardList;
    }

    public ArrayList<ConsumeListBean> getConsumeList() {
        return consumeList;
    }

    /**
     * A stored-value card that may pay the bill. consumeMode 0 or 2 pays by balance, 1 is a
     * discount card; hasPassword "0" means the card asks for the pay password.
     */
    public static class CardListBean implements Serializable {
        private int id;
        private String vipCardNo;
        private String vipCardName;
        private String storeName;
        private String icon;
        private int cardType;
        /**
         * consumeMode and cardType are ints here, while TimesPayBean.CardListBean keeps
         * consumeMode as a String, so a check is == 2 here but "2".equals there.
         */
        private int consumeMode;
        /**
         * balance is a binary double, so sums carry rounding, e.g. 0.1 + 0.2 gives
         * 0.30000000000000004; compare it with a price only after rounding.
         */
        private double balance;
        private String hasPassword;
        private String createTime;
        private String remark;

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

        public int getConsumeMode() {
            return consumeMode;
        }

        public double getBalance() {
            return balance;
        }

        public String getHasPassword() {
            return hasPassword;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getRemark() {
            return remark;
        }
    }

    /**
     * One item of the bill. extraPrice may be missing (null).
     */
    public static class ConsumeListBean implements Serializable {
        private int id;
        private String billingNo;
        private String itemName;
        private int amount;
        private double costPrice;
        /**
         * extraPrice and consumeTimeAmount are boxed Double and may be null, unlike the primitive
         * prices beside them; unboxing a null one, as in double d = getExtraPrice(), throws
         * NullPointerException, so test for null first.
         */
        private Double extraPrice;
        private double paidIn;
        private double discountPrice;
        private Double consumeTimeAmount;
        private String isGift;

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

        public double getCostPrice() {
            return costPrice;
        }

        public Double getExtraPrice() {
            return extraPrice;
        }

        public double getPaidIn() {
            return paidIn;
        }

        public double getDiscountPrice() {
            return discountPrice;
        }

        public Double getConsumeTimeAmount() {
            return consumeTimeAmount;
        }

        public String getIsGift() {
            return isGift;
        }
    }
}
