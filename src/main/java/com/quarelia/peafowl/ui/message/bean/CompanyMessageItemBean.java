/*
 * Holds one message of a company's detail list: the company name, title, body text, image and jump
 * URLs, and creation time, with no checks on any of them.
 */
package com.quarelia.peafowl.ui.message.bean;

/**
 * 公司消息详情条目
 */
public class CompanyMessageItemBean {
    /**
     * companyName and jumpUrl have getters only; no method here sets them.
     */
    private String companyName;
    private String title;
    private String content;
    private String imgUrl;
    private String jumpUrl;
    /**
     * Kept as text and never parsed here, so its format is whatever the source sent.
     */
    private String createTime;

    public String getCompanyName() {
        return companyName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
