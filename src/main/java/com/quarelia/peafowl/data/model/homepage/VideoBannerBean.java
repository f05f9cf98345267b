package com.quarelia.peafowl.data.model.homepage;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页视频, read from the video.json asset
 */
public class VideoBannerBean implements Serializable {
    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    /**
     * One video: its cover image (a drawable name), title, description and address.
     */
    public static class DataBean implements Serializable {
        private String videoImage;
        private String videoTitle;
        private String videoDesc;
        private String videoUrl;

        public String getVideoImage() {
            return videoImage;
        }

        public String getVideoTitle() {
            return videoTitle;
        }

        public String getVideoDesc() {
            return videoDesc;
        }

        public String getVideoUrl() {
            return videoUrl;
        }
    }
}
