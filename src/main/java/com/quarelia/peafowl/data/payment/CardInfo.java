/*
 * Plain holder for one saved payment card row (name, card number, phone, flag and position) that
 * PaymentDao writes to and reads from the onlinepay table.
 */
package com.quarelia.peafowl.data.payment;

public class CardInfo {

    /**
     * The argument order puts flag before phone, unlike the field order, and
     * PaymentDao.getAllCards passes the values in this order.
     */
    public CardInfo(String name, String cardNo, String flag, String phone, int position){
        this.name = name;
        this.cardNo = cardNo;
        this.flag = flag;
        this.phone = phone;
        this.position = position;
    }
    private String name;
    private String cardNo;
    private String phone;
    private String flag;
    private int position;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
