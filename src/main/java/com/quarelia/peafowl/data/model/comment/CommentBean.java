/*
 * Holds one displayed comment: the author's ID, names and image, the text, the creation time, the
 * average score and the rated staff member's name and photo. Every field is a String, so the score
 * and the time keep the server's text form and must be parsed before any arithmetic or date
 * handling.
 */
package com.quarelia.peafowl.data.model.comment;

import java.io.Serializable;

/**
 * 评论
 */
public class CommentBean implements Serializable {

    private String id;
    private String nickName;
    private String name;
    private String image;
    private String content;
    private String createTime;
    /**
     * avgScore is text, so a value such as "4.5" needs Float.parseFloat before it can be used as a
     * number, and that call throws for null or non-numeric text.
     */
    private String avgScore;
    private String staffName;
    private String staffPhoto;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(String avgScore) {
        this.avgScore = avgScore;
    }

    /**
     * staffName and image have getters but no setters, so they are filled only by deserialization
     * or reflection.
     */
    public String getStaffName() {
        return staffName;
    }

    public String getStaffPhoto() {
        return staffPhoto;
    }

    public void setStaffPhoto(String staffPhoto) {
        this.staffPhoto = staffPhoto;
    }
}
