/*
 * Holds one company's entry in the message list: the company's id, name and image, plus the latest
 * message title and creation time, all as plain strings.
 */
package com.quarelia.peafowl.ui.message.bean;

/**
 * 公司消息（每个公司一条）
 */
public class CompanyMessageBean {
    private String companyId;
    private String companyName;
    private String companyImg;
    private String title;
    private String createTime;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    /**
     * companyName and companyImg have getters only, so nothing in this class can change them once
     * filled.
     */
    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyImg() {
        return companyImg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
