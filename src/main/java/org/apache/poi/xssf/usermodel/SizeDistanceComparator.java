package org.apache.poi.xssf.usermodel;

import android.util.Size;

import java.util.Comparator;

/**
 * The app's comparator under a library package name, chosen by kind. Kind 2: camera sizes by how
 * far their short side lies from target pixels, nearest first (CameraSessionBase.chooseBestSize).
 */
public final class SizeDistanceComparator implements Comparator<Size> {
    public final int target;
    public final int kind;

    public SizeDistanceComparator(int target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public int compare(Size first, Size second) {
        return Integer.compare(distance(first), distance(second));
    }

    private int distance(Size size) {
        return Math.abs(Math.min(size.getWidth(), size.getHeight()) - target);
    }
}
