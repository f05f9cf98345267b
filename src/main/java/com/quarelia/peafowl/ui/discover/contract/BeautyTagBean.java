package com.quarelia.peafowl.ui.discover.contract;

import java.io.Serializable;

/**
 * A tag shown in TagGroupView: its id, name and whether the user has selected it.
 */
public class BeautyTagBean implements Serializable {

    private int id;
    private String name;
    private boolean isSelcted;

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

    public boolean getIsSelcted() {
        return isSelcted;
    }

    public void setIsSelcted(boolean isSelcted) {
        this.isSelcted = isSelcted;
    }
}
