/*
 * Holds one frequent contact: id, name, phone, and create and update times, all as strings, plus a
 * selected flag.
 */
package com.quarelia.peafowl.ui.contacts;

import java.io.Serializable;

/**
 * 常用联系人
 */
public class ContactsBean implements Serializable {

    private String id;
    private String name;
    private String phone;
    private String createTime;
    private String updateTime;
    /**
     * Defaults to false until setSelected is called. Its getter is named getSelected rather than
     * isSelected.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
