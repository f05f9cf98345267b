/*
 * Holds one image entry as read-only data: all eight fields have getters and none has a setter, so
 * only reflection-based mapping or deserialization fills them.
 */
package com.quarelia.peafowl.data.model.homepage;

import java.io.Serializable;

/**
 * 首页热门与潮流图片
 * Type "0" is the hot image; type "1" is a trend slot placed by sortOrder 1 to 5.
 */
public class HomeHotAndFashionBean implements Serializable {
    private String type;
    private String imgUrl;
    private String relationId;
    /**
     * sortOrder is the only int field, so an unset order reads 0 while every other unset field
     * reads null.
     */
    private int sortOrder;
    private String newImageUrl;
    private String summry;
    private String readAmount;
    private String title;

    public String getType() {
        return type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getRelationId() {
        return relationId;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getNewImageUrl() {
        return newImageUrl;
    }

    public String getSummry() {
        return summry;
    }

    public String getReadAmount() {
        return readAmount;
    }

    public String getTitle() {
        return title;
    }
}
