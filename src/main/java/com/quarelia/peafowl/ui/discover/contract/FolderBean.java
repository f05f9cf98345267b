/*
 * Holds one album folder: its name, the number of items in it, and the path of the picture or
 * video used as its cover.
 */
package com.quarelia.peafowl.ui.discover.contract;

import java.io.Serializable;

/**
 * A folder of pictures or videos in the album picker: its name, item count and cover.
 */
public class FolderBean implements Serializable {

    private String folderName;
    /**
     * Stays 0 until setItemCounts is called.
     */
    private int itemCounts;
    private String topImagePath;
    /**
     * The picture and video cover paths are separate fields, so a folder can carry either, both or
     * neither. Each stays null until it is set.
     */
    private String topVideoPath;

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public int getItemCounts() {
        return itemCounts;
    }

    public void setItemCounts(int itemCounts) {
        this.itemCounts = itemCounts;
    }

    public String getTopImagePath() {
        return topImagePath;
    }

    public void setTopImagePath(String topImagePath) {
        this.topImagePath = topImagePath;
    }

    public String getTopVideoPath() {
        return topVideoPath;
    }

    public void setTopVideoPath(String topVideoPath) {
        this.topVideoPath = topVideoPath;
    }
}
