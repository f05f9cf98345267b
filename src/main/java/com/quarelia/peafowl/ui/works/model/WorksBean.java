package com.quarelia.peafowl.ui.works.model;

import java.io.Serializable;

/**
 * 作品列表项
 * Lists from some calls carry the work in id, others in worksId; readers fall back from one to the
 * other.
 */
public class WorksBean implements Serializable {
    private int id;
    private int worksId;
    private String worksName;
    private String mainImage;
    private int likeCount;

    public int getId() {
        return id;
    }

    public int getWorksId() {
        return worksId;
    }

    public String getWorksName() {
        return worksName;
    }

    public String getMainImage() {
        return mainImage;
    }

    public int getLikeCount() {
        return likeCount;
    }
}
