package com.ixronia.mediapicker.model;

import java.util.ArrayList;

/**
 * A gallery folder (MediaStore bucket) with its media.
 */
public final class Album {
    public final int bucketId;
    public final String name;
    public final ArrayList<Media> mediaList = new ArrayList<>();

    public Album(int bucketId, String name) {
        this.bucketId = bucketId;
        this.name = name;
    }
}
