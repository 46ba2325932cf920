package com.briteto.ebook;

import android.os.Bundle;

import java.util.HashMap;

/**
 * Holds the bundles handed to the activities the reader starts (such as OutlineActivity): each
 * waits under its key, passed as the PALLETBUNDLE extra, until the started activity takes it.
 */
public final class BitmapRenderer {
    public static final BitmapRenderer instance = new BitmapRenderer();

    public final HashMap<Integer, Bundle> pendingBundles = new HashMap<>();
}
