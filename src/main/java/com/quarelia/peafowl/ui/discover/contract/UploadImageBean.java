package com.quarelia.peafowl.ui.discover.contract;

import java.io.Serializable;

/**
 * A picture of a post being published: its local path, its size ("w*h") and the key it got when uploaded, empty until then.
 */
public class UploadImageBean implements Serializable {

    private String imageUrl;
    private String imageSize;
    private String uploadedKey;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageSize() {
        return imageSize;
    }

    public void setImageSize(String imageSize) {
        this.imageSize = imageSize;
    }

    public String getUploadedKey() {
        return uploadedKey;
    }

    public void setUploadedKey(String uploadedKey) {
        this.uploadedKey = uploadedKey;
    }
}
