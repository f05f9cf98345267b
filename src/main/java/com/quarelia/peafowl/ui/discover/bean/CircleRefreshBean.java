/*
 * Serializable holder for one string, refreshName, with a plain getter and setter and no other
 * state.
 */
package com.quarelia.peafowl.ui.discover.bean;

import java.io.Serializable;

public class CircleRefreshBean implements Serializable{
    private String refreshName;

    public String getRefreshName() {
        return refreshName;
    }

    public void setRefreshName(String refreshName) {
        this.refreshName = refreshName;
    }
}
