/*
 * A host implements this callback to learn when an AI bottom sheet is shown or hidden.
 */
package com.sysafen.ezteditor.feature.smartactions;

public interface AiBottomSheetVisibilityHost {
    void onAiBottomSheetVisibilityChanged(boolean visible);
}
