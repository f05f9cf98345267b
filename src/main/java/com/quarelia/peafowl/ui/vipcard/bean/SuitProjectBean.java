/*
 * Serializable record of one service a card covers: its name, its initial count and its remaining
 * count, all kept as Strings. It is the element type of SellCardBean.items and of the Pager from
 * CardInfoContract's suit-project call.
 */
package com.quarelia.peafowl.ui.vipcard.bean;

import java.io.Serializable;

public class SuitProjectBean implements Serializable {
    private String projectName;// 项目名
    private String initTimes;// 初始次数
    private String balance;// 剩余次数

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getInitTimes() {
        return initTimes;
    }

    public void setInitTimes(String initTimes) {
        this.initTimes = initTimes;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
