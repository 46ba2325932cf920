package com.briteto.pdf.viewer;

/**
 * Whether the open document holds changes that were not saved yet.
 */
public final class DirtyFlag {
    public boolean dirty;
}
