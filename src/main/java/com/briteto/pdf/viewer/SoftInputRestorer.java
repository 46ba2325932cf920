package com.briteto.pdf.viewer;

/**
 * The soft input mode a window had before the editor changed it, put back once.
 */
public final class SoftInputRestorer {
    public Object activity;
    public int originalMode;
    public boolean restored;
}
