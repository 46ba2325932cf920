package com.ixronia.mediapicker.model;

/**
 * An image or video of the device gallery, as the media loader reads it from MediaStore.
 */
public final class Media {
    public int id;
    public int bucketId;
    public String path;
    public String name;
    public String mimeType;
    public int dateModified;
    public int size;
    public int width;
    public int height;
    public int duration;

    /** Video by its mime type, such as "video/mp4". */
    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video");
    }
}
