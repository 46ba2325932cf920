package org.apache.commons.compress.archivers.sevenz;

import com.ixronia.mediapicker.model.Media;

import java.util.function.ToLongFunction;

/**
 * The app's sort key of a media in its grids (not part of Commons Compress). Kind 5, the one its
 * callers use, is the negated modification time, so an ascending sort puts the newest media first.
 */
public final class MediaNewestFirstKey implements ToLongFunction {
    public final int kind;

    public MediaNewestFirstKey(int i) {
        this.kind = i;
    }

    @Override
    public final long applyAsLong(Object obj) {
        return -(long) ((Media) obj).dateModified;
    }
}
