/*
 * Bundles three StaffImpressBean lists named bad, great and decent, a list of OtherStaffBean
 * records, a String-to-String map named staff and a String isReward. Each is held by reference
 * behind a plain get/set pair.
 */
package com.quarelia.peafowl.data.model.comment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class StaffCommentBean implements Serializable {

    /**
     * All collections are null until set, not empty, so callers iterating getBad() or the other
     * lists must check for null first.
     */
    private ArrayList<StaffImpressBean> bad;
    private ArrayList<StaffImpressBean> great;
    private ArrayList<StaffImpressBean> decent;
    private ArrayList<OtherStaffBean> others;
    private HashMap<String,String> staff;
    private String isReward;

    public void setBad(ArrayList<StaffImpressBean> bad) {
        this.bad = bad;
    }
    public ArrayList<StaffImpressBean> getBad() {
        return bad;
    }

    public void setGreat(ArrayList<StaffImpressBean> great) {
        this.great = great;
    }

    public ArrayList<StaffImpressBean> getGreat() {
        return great;
    }

    public void setDecent(ArrayList<StaffImpressBean> decent) {
        this.decent = decent;
    }

    public ArrayList<StaffImpressBean> getDecent() {
        return decent;
    }

    public ArrayList<OtherStaffBean> getOthers() {
        return others;
    }

    public void setOthers(ArrayList<OtherStaffBean> others) {
        this.others = others;
    }

    public void setStaff(HashMap<String,String> staff) {
        this.staff = staff;
    }

    public HashMap<String,String> getStaff() {
        return staff;
    }

    /**
     * isReward is text, not boolean, and nothing here interprets it, so callers must compare the
     * string themselves.
     */
    public void setIsReward(String isReward){
        this.isReward = isReward;
    };

    public String getIsReward(){
        return isReward;
    };
}
