/*
 * A mutable holder of ad fields with plain getters and setters and no validation. String fields
 * start as empty strings rather than null, and timestamp starts at -1. The other numbers start at
 * 0, except expireTime, which takes the SdkClock time at construction. Two fields, label and
 * count, can be set and read back like the rest.
 */
package com.bytedance.sdk.openadsdk.info;

import com.bytedance.sdk.openadsdk.track.time.SdkClock;

public class AdInfo {
    /**
     * Starts at -1, so a read before any setTimestamp call returns -1 rather than 0.
     */
    private long timestamp = -1;
    private int code;
    /**
     * Text fields default to "", so their getters return "" rather than null until set; setters
     * store whatever they are given, null included.
     */
    private String title = "";
    private String url = "";
    private String content = "";
    private String imageUrl = "";
    private String iconUrl = "";
    private String videoUrl = "";
    private int position;
    private int duration;
    /**
     * code, position and duration also start at 0, through Java's default for int fields.
     */
    private int count = 0;
    private String label = "";
    /**
     * Set from SdkClock.now() when the object is built, so an unset expireTime equals the creation
     * time in SdkClock's units, not 0.
     */
    private long expireTime = SdkClock.now();

    public int getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getPosition() {
        return position;
    }

    public int getDuration() {
        return duration;
    }

    public String getUrl() {
        return url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Replaces the creation-time default; nothing checks the new value against the current time.
     */
    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getCount() {
        return count;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getLabel() {
        return label;
    }
}
