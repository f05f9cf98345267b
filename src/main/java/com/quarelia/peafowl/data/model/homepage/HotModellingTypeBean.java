/*
 * Holds one category as read-only data: two int ids that read 0 when absent and two strings that
 * read null, with nothing in the class writing them.
 */
package com.quarelia.peafowl.data.model.homepage;

import java.io.Serializable;

/**
 * 作品分类
 */
public class HotModellingTypeBean implements Serializable {
    private int id;
    private int baseCategoryId;
    private String categoryName;
    private String ico;

    public int getId() {
        return id;
    }

    public int getBaseCategoryId() {
        return baseCategoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getIco() {
        return ico;
    }
}
