package com.quarelia.peafowl.data.model.discover;

import java.io.Serializable;

/**
 * A topic tag attached to a post. id is numeric here, as the circle rows key their tag map by it.
 */
public class BlogTagsListBean implements Serializable {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
