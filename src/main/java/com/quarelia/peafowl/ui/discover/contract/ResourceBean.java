/*
 * Holds one media item together with the fields needed to show or pick it. Which url field is
 * meaningful depends on type.
 */
package com.quarelia.peafowl.ui.discover.contract;

import java.io.Serializable;

/**
 * One picture or video found in the media store. type 0 is a picture (imageUrl), 1 a video (videoUrl, duration in ms, resolution).
 */
public class ResourceBean implements Serializable {

    /**
     * Stays 0, meaning a picture, unless it is set.
     */
    private int type;
    private String imageUrl;
    private String videoUrl;
    /**
     * Stays 0 for pictures unless it is set.
     */
    private long videoDuration;
    private String videoResolution;
    /**
     * Kept as an int, unlike the long videoDuration. This class does not fix its unit.
     */
    private int createTime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getVideoResolution() {
        return videoResolution;
    }

    public void setVideoResolution(String videoResolution) {
        this.videoResolution = videoResolution;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }
}
