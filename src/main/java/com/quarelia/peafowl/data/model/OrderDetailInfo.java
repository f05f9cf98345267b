/*
 * Models an order detail response as an envelope of a code, an exceptions string and a DataBean
 * payload. DataBean ties together the bill totals, the consumption sums for each payment channel,
 * the consumed line items, the activity entries, an order header with card payment lists, and a
 * third-party payment name. The nested types are static, so each can be built without an enclosing
 * instance. Every level implements Serializable, so a filled tree can go through Java
 * serialization as a whole, provided the outside types it refers to also serialize. Accessors
 * store and return references with no copying or checks, so any part never set stays null.
 */
package com.quarelia.peafowl.data.model;

import com.quarelia.peafowl.data.model.payment.ActivityBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderDetailInfo implements Serializable{

    /**
     * Both strings are null when unset. Nothing here reads code or exceptions, so callers must
     * decide whether the response succeeded before trusting data.
     */
    private String code;
    private String exceptions;
    /**
     * Null unless set, so a chained read such as getData().getBillingInfo().getPaidIn() needs a
     * null check at each level.
     */
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getExceptions() {
        return exceptions;
    }

    public void setExceptions(String exceptions) {
        this.exceptions = exceptions;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it is created as new OrderDetailInfo.DataBean() without an outer
     * OrderDetailInfo. It is the hub from which every other nested type below is reached.
     */
    public static class DataBean implements Serializable {
        /**
         * Uses the standalone BillingInfoBean, which can itself point to a further
         * BillingInfoBean.
         */
        private BillingInfoBean billingInfo;
        private ConsumeCountMapBean consumeCountMap;
        /**
         * Declared as ArrayList rather than List, so setConsumeInfoList accepts only an ArrayList
         * or a subclass, and callers can use ArrayList-only methods such as ensureCapacity.
         */
        private ArrayList<ConsumeInfoListBean> consumeInfoList;
        /**
         * Typed as List, unlike consumeInfoList, so any List implementation can be set. Whether
         * this bean then serializes depends on that list: a list that is not Serializable makes
         * writing the bean fail with NotSerializableException.
         */
        private List<ActivityBean> activityInfo;
        private ConsumeTypeListMapBean consumeTypeListMap;
        /**
         * Null when the order holds no third-party payment data or when it was never set; the bean
         * keeps no flag to tell the two apart.
         */
        private ThirdPayMap thirdPayMap;

        public ThirdPayMap getThirdPayMap() {
            return thirdPayMap;
        }

        public void setThirdPayMap(ThirdPayMap thirdPayMap) {
            this.thirdPayMap = thirdPayMap;
        }

        public BillingInfoBean getBillingInfo() {
            return billingInfo;
        }

        public void setBillingInfo(BillingInfoBean billingInfo) {
            this.billingInfo = billingInfo;
        }



        public List<ActivityBean> getActivityInfo() {
            return activityInfo;
        }

        public void setActivityInfo(List<ActivityBean> activityInfo) {
            this.activityInfo = activityInfo;
        }

        public ConsumeTypeListMapBean getConsumeTypeListMap() {
            return consumeTypeListMap;
        }

        public void setConsumeTypeListMap(ConsumeTypeListMapBean consumeTypeListMap) {
            this.consumeTypeListMap = consumeTypeListMap;
        }

        public ConsumeCountMapBean getConsumeCountMap() {
            return consumeCountMap;
        }

        public void setConsumeCountMap(ConsumeCountMapBean consumeCountMap) {
            this.consumeCountMap = consumeCountMap;
        }

        /**
         * Returns the stored list itself, so adding or removing items through it changes this
         * bean's contents.
         */
        public ArrayList<ConsumeInfoListBean> getConsumeInfoList() {
            return consumeInfoList;
        }

        public void setConsumeInfoList(ArrayList<ConsumeInfoListBean> consumeInfoList) {
            this.consumeInfoList = consumeInfoList;
        }


        /**
         * Wraps only a display name for the third-party payment. A null thirdPayMap and a non-null
         * one with a null payTypeName are both possible, so readers must check both levels.
         */
        public static class ThirdPayMap implements Serializable {
            private String payTypeName;

            public String getPayTypeName() {
                return payTypeName;
            }

            public void setPayTypeName(String payTypeName) {
                this.payTypeName = payTypeName;
            }
        }




        /**
         * Consumption totals for each payment channel, as doubles that read 0.0 until set, plus
         * two int counts of times projects. A double keeps about 15 to 16 significant digits, so
         * cent amounts stay exact far past the float limits of BillingInfoBean, though a value
         * such as 0.1 is still not exact in binary.
         */
        public static class ConsumeCountMapBean implements Serializable {
            private double couponAllConsumePrice;
            private double moneyCardAllConsumePrice;
            private double othersCardAllConsumePrice;
            private double storageCardAllConsumePrice;
            private double thirdPayAllConsumePrice;
            /**
             * The two counts are independent ints: nothing here keeps timesProjectPayEndNum at or
             * below timesProjectAllNum, so a display such as "3 of 5" must check that itself.
             */
            private int timesProjectAllNum;
            private int timesProjectPayEndNum;



            public double getMoneyCardAllConsumePrice() {
                return moneyCardAllConsumePrice;
            }

            public void setMoneyCardAllConsumePrice(double moneyCardAllConsumePrice) {
                this.moneyCardAllConsumePrice = moneyCardAllConsumePrice;
            }

            public int getTimesProjectAllNum() {
                return timesProjectAllNum;
            }

            public void setTimesProjectAllNum(int timesProjectAllNum) {
                this.timesProjectAllNum = timesProjectAllNum;
            }

            public double getThirdPayAllConsumePrice() {
                return thirdPayAllConsumePrice;
            }

            public void setThirdPayAllConsumePrice(double thirdPayAllConsumePrice) {
                this.thirdPayAllConsumePrice = thirdPayAllConsumePrice;
            }

            public double getCouponAllConsumePrice() {
                return couponAllConsumePrice;
            }

            public void setCouponAllConsumePrice(double couponAllConsumePrice) {
                this.couponAllConsumePrice = couponAllConsumePrice;
            }

            public double getOthersCardAllConsumePrice() {
                return othersCardAllConsumePrice;
            }

            public void setOthersCardAllConsumePrice(double othersCardAllConsumePrice) {
                this.othersCardAllConsumePrice = othersCardAllConsumePrice;
            }

            public double getStorageCardAllConsumePrice() {
                return storageCardAllConsumePrice;
            }

            public void setStorageCardAllConsumePrice(double storageCardAllConsumePrice) {
                this.storageCardAllConsumePrice = storageCardAllConsumePrice;
            }

            public int getTimesProjectPayEndNum() {
                return timesProjectPayEndNum;
            }

            public void setTimesProjectPayEndNum(int timesProjectPayEndNum) {
                this.timesProjectPayEndNum = timesProjectPayEndNum;
            }
        }

        /**
         * One consumed item of the order. Its money and count values use mixed types: paidIn,
         * totalPrice and extraPrice are double and read 0.0 when unset, while costPrice,
         * discountPrice, conpunPrice, paidCount and consumeTimeAmount are String and read null.
         * Arithmetic on the String values needs parsing first, and Double.parseDouble throws
         * NullPointerException on null.
         */
        public static class ConsumeInfoListBean implements Serializable {
            /**
             * amount, id and itemId are int and read 0 when never set, which cannot be told apart
             * from a real zero.
             */
            private int amount;
            private String billingNo;
            private String conpunPrice;
            private String consumeTimeAmount;
            private String costPrice;
            private String discountPrice;
            private int id;
            /**
             * isGift is a String rather than a boolean, so tests on it compare text. Its getter is
             * getIsGift, not an is-prefixed boolean getter.
             */
            private String isGift;
            private int itemId;
            private String itemName;
            private String paidCount;
            private double paidIn;
            private String paidUnit;
            /**
             * payType and payTypeName are stored separately, and nothing here keeps them in step
             * with each other.
             */
            private String payType;
            private String payTypeName;
            private String projectConsumeType;
            private String service;
            private double totalPrice;
            private double extraPrice;
            /**
             * Null until set; the list is stored and returned by reference, so edits made through
             * either the getter's or the setter's reference are shared.
             */
            private ArrayList<String> assistList;

            public String getBillingNo() {
                return billingNo;
            }

            public void setBillingNo(String billingNo) {
                this.billingNo = billingNo;
            }

            public int getItemId() {
                return itemId;
            }

            public void setItemId(int itemId) {
                this.itemId = itemId;
            }

            public String getItemName() {
                return itemName;
            }

            public void setItemName(String itemName) {
                this.itemName = itemName;
            }

            public String getCostPrice() {
                return costPrice;
            }

            public void setCostPrice(String costPrice) {
                this.costPrice = costPrice;
            }

            public String getPaidCount() {
                return paidCount;
            }

            public void setPaidCount(String paidCount) {
                this.paidCount = paidCount;
            }


            public String getPayTypeName() {
                return payTypeName;
            }

            public void setPayTypeName(String payTypeName) {
                this.payTypeName = payTypeName;
            }

            public String getPayType() {
                return payType;
            }

            public void setPayType(String payType) {
                this.payType = payType;
            }

            public String getPaidUnit() {
                return paidUnit;
            }

            public void setPaidUnit(String paidUnit) {
                this.paidUnit = paidUnit;
            }

            public String getService() {
                return service;
            }

            public void setService(String service) {
                this.service = service;
            }

            public String getProjectConsumeType() {
                return projectConsumeType;
            }

            public void setProjectConsumeType(String projectConsumeType) {
                this.projectConsumeType = projectConsumeType;
            }

            public String getDiscountPrice() {
                return discountPrice;
            }

            public void setDiscountPrice(String discountPrice) {
                this.discountPrice = discountPrice;
            }

            public String getConpunPrice() {
                return conpunPrice;
            }

            public void setConpunPrice(String conpunPrice) {
                this.conpunPrice = conpunPrice;
            }

            public double getTotalPrice() {
                return totalPrice;
            }

            public void setTotalPrice(double totalPrice) {
                this.totalPrice = totalPrice;
            }

            public double getExtraPrice() {
                return extraPrice;
            }

            public void setExtraPrice(double extraPrice) {
                this.extraPrice = extraPrice;
            }

            public int getAmount() {
                return amount;
            }

            public void setAmount(int amount) {
                this.amount = amount;
            }

            public String getConsumeTimeAmount() {
                return consumeTimeAmount;
            }

            public void setConsumeTimeAmount(String consumeTimeAmount) {
                this.consumeTimeAmount = consumeTimeAmount;
            }


            public double getPaidIn() {
                return paidIn;
            }

            public void setPaidIn(double paidIn) {
                this.paidIn = paidIn;
            }

            public String getIsGift() {
                return isGift;
            }

            public void setIsGift(String isGift) {
                this.isGift = isGift;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public ArrayList<String> getAssistList() {
                return assistList;
            }

            public void setAssistList(ArrayList<String> assistList) {
                this.assistList = assistList;
            }
        }

        /**
         * Order header plus three ArrayList-typed lists of CardPayBean, for consumed-times cards,
         * storage cards and times cards. Prices are double, while identifiers, names and the
         * finish time are String. A list that was never set is null rather than empty, so an order
         * with no card payment of one kind needs a null check before iteration.
         */
        public static class ConsumeTypeListMapBean implements Serializable {
            private double actualPrice;
            private ArrayList<CardPayBean> consumeTimesCardPayList;
            /**
             * Kept as raw text; no date parsing or format check happens here.
             */
            private String finishTime;
            /**
             * The getter is isIsRecompute and the setter is setIsRecompute, so JavaBeans
             * introspection sees a boolean property named isRecompute, not recompute. It reads
             * false until set.
             */
            private boolean isRecompute;
            private String memberId;
            private String memberName;
            private String orderNo;
            private String servicer;//技师
            private ArrayList<CardPayBean> storageCardPayList;
            private String storePhone;
            private String storename;
            private ArrayList<CardPayBean> timesCardPayList;
            /**
             * Held next to actualPrice with no rule linking the two; both read 0.0 when unset.
             */
            private double allPrice;
            /**
             * Its accessors are getSNo and setSNo. Because "SNo" begins with two capitals,
             * JavaBeans introspection keeps the property name as SNo rather than sNo.
             */
            private String sNo;


            public String getFinishTime() {
                return finishTime;
            }

            public void setFinishTime(String finishTime) {
                this.finishTime = finishTime;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public double getActualPrice() {
                return actualPrice;
            }

            public void setActualPrice(double actualPrice) {
                this.actualPrice = actualPrice;
            }

            public String getServicer() {
                return servicer;
            }

            public void setServicer(String servicer) {
                this.servicer = servicer;
            }

            public String getStorename() {
                return storename;
            }

            public void setStorename(String storename) {
                this.storename = storename;
            }

            public String getMemberName() {
                return memberName;
            }

            public void setMemberName(String memberName) {
                this.memberName = memberName;
            }

            public boolean isIsRecompute() {
                return isRecompute;
            }

            public void setIsRecompute(boolean isRecompute) {
                this.isRecompute = isRecompute;
            }

            public double getAllPrice() {
                return allPrice;
            }

            public void setAllPrice(double allPrice) {
                this.allPrice = allPrice;
            }

            public String getSNo() {
                return sNo;
            }

            public void setSNo(String sNo) {
                this.sNo = sNo;
            }

            public String getStorePhone() {
                return storePhone;
            }

            public void setStorePhone(String storePhone) {
                this.storePhone = storePhone;
            }

            public String getMemberId() {
                return memberId;
            }

            public void setMemberId(String memberId) {
                this.memberId = memberId;
            }

            /**
             * Like the other two card lists, this one is returned as the stored ArrayList itself,
             * not a copy.
             */
            public ArrayList<CardPayBean> getConsumeTimesCardPayList() {
                return consumeTimesCardPayList;
            }

            public void setConsumeTimesCardPayList(ArrayList<CardPayBean> consumeTimesCardPayList) {
                this.consumeTimesCardPayList = consumeTimesCardPayList;
            }

            public ArrayList<CardPayBean> getStorageCardPayList() {
                return storageCardPayList;
            }

            public void setStorageCardPayList(ArrayList<CardPayBean> storageCardPayList) {
                this.storageCardPayList = storageCardPayList;
            }

            public ArrayList<CardPayBean> getTimesCardPayList() {
                return timesCardPayList;
            }

            public void setTimesCardPayList(ArrayList<CardPayBean> timesCardPayList) {
                this.timesCardPayList = timesCardPayList;
            }
        }


        /**
         * One card's share of a payment: the card's name and number, its owner's member number,
         * its balance, the amount paid from it, and a unit string. cardBalance and cardPay are
         * float, so they share the precision limit of BillingInfoBean's amounts, while the summed
         * prices elsewhere in this file are double.
         */
        public static class CardPayBean implements Serializable {
            private String cardOwnerMemberNo;
            private String cardName;
            private float cardBalance;
            /**
             * cardPay is never subtracted from cardBalance here. The two are stored separately, so
             * whether the balance is the figure before or after this payment is decided by whoever
             * fills the bean.
             */
            private float cardPay;
            private String cardNo;
            /**
             * Free text held as given; no conversion between cardPay and cardBalance uses it here.
             */
            private String unit;

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public String getCardOwnerMemberNo() {
                return cardOwnerMemberNo;
            }

            public void setCardOwnerMemberNo(String cardOwnerMemberNo) {
                this.cardOwnerMemberNo = cardOwnerMemberNo;
            }

            public String getCardName() {
                return cardName;
            }

            public void setCardName(String cardName) {
                this.cardName = cardName;
            }

            public float getCardBalance() {
                return cardBalance;
            }

            public void setCardBalance(float cardBalance) {
                this.cardBalance = cardBalance;
            }

            public float getCardPay() {
                return cardPay;
            }

            public void setCardPay(float cardPay) {
                this.cardPay = cardPay;
            }

            public String getCardNo() {
                return cardNo;
            }

            public void setCardNo(String cardNo) {
                this.cardNo = cardNo;
            }
        }

    }
}
