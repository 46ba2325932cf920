/*
 * Receives reader page progress as a page together with the total page count.
 */
package com.sysafen.ezteditor.core.common;

public interface ReaderPageProgressOwner {
    void onReaderPageProgress(int page, int pageCount);
}
