package com.quarelia.peafowl.data.model.homepage;

import java.io.Serializable;

/**
 * 轮播图
 * silderParams is the JSON text (url, title) the slide opens.
 */
public class SlideBean implements Serializable {
    private String imgUrl;
    private String silderParams;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getSilderParams() {
        return silderParams;
    }

    public void setSilderParams(String silderParams) {
        this.silderParams = silderParams;
    }
}
