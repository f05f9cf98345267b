/*
 * Holds one system message with its id, type, a params string, content text, read status and
 * creation time. Unlike the model beans beside it, this class is not Serializable, and every field
 * has a setter, so code can build a message by hand or change one in place, for example its read
 * status through setReadStatus.
 */
package com.quarelia.peafowl.data.model.system_message;

/**
 * 系统消息（官方消息）
 */
public class SystemMessageBean {
    private String id;
    private String type;
    private String params;
    private String content;
    /**
     * readStatus is a string code, so it must be compared by string value, and it stays null until
     * set.
     */
    private String readStatus;
    private String createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
