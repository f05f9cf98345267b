package com.quarelia.peafowl.data.model.discover;

import java.io.Serializable;

/**
 * A topic (blog tag) as listed by blogtags/indexhot and blogtags/list: its id, name and picture.
 */
public class HotTopicBean implements Serializable {

    private String id;
    private String name;
    private String imgUrl;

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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
