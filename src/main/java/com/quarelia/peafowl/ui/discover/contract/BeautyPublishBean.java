/*
 * Serializable description of a post being composed: a type flag choosing image or video, the
 * text, a publish time, a list of image paths, and the video's path, duration and resolution.
 * Nothing ties the other fields to type, so image paths and video fields can be set together, and
 * type is the only flag telling them apart.
 */
package com.quarelia.peafowl.ui.discover.contract;

import java.io.Serializable;
import java.util.ArrayList;

public class BeautyPublishBean implements Serializable {
    /**
     * 图片类型
     */
    public static final int IMAGE_TYPE = 0;
    /**
     * 视频类型
     */
    public static final int VIDEO_TYPE = 1;
    /**
     * 类型
     */
    public int type = IMAGE_TYPE;// 默认为图片类型IMAGE_TYPE
    /**
     * 描述信息
     */
    private String text;
    /**
     * 发布时间
     */
    private String publishTime;
    /**
     * 图片路径
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * 视频路径
     */
    private String videoPath;
    /**
     * 视频时长
     */
    private long videoDuration;
    /**
     * 视频分辨率
     */
    private String videoResolution;

    /**
     * Accepts any int; only IMAGE_TYPE and VIDEO_TYPE are named, and the field is also public, so
     * it can be written directly without this setter.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getPublishTime() {
        return publishTime;
    }

    /**
     * Copies the elements into the bean's own list rather than keeping the caller's, so later
     * changes to paths do not reach the bean; a null argument makes addAll throw
     * NullPointerException.
     */
    public void setImagePath(ArrayList<String> paths) {
        imagePaths.clear();
        imagePaths.addAll(paths);
    }

    /**
     * Returns the internal list itself, so a caller that modifies it changes the bean.
     */
    public ArrayList<String> getImagePaths() {
        return imagePaths;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoDuration(long duration) {
        this.videoDuration = duration;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public void setVideoResolution(String resolution) {
        this.videoResolution = resolution;
    }

    public String getVideoResolution() {
        return videoResolution;
    }
}
