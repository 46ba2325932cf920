package com.briteto.pdf.edit;

import java.util.concurrent.atomic.AtomicLong;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native direct text editor of a page (libezpdf) behind EzPdfEditorPage's JNI
 * methods. Its layout work is done by no served package, so a page opens with no blocks to edit:
 * the app's editor mode opens with its bar and finds nothing to select. A member not
 * written here answers 0, false or null. Registered in robolectric.properties.
 */
@Implements(value = EzPdfEditorPage.class, isInAndroidSdk = false)
public class ShadowEzPdfEditorPage {
    private static final AtomicLong NEXT = new AtomicLong(1);

    @Implementation
    protected static long nativeOpen(long docHandle, int pageNumber) {
        return NEXT.getAndIncrement();
    }

    @Implementation
    protected static int[] nativeOrderedBlocks(long pageHandle) {
        return new int[0];
    }

    @Implementation
    protected static int nativeSelectBlock(long pageHandle, float pageX, float pageY, int preferredIndex) {
        return -1;
    }

    @Implementation
    protected static int nativeHitTestIndex(long pageHandle, int wakeupCount, float pageY, float pageX) {
        return -1;
    }
}
