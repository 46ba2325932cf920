package com.sysafen.ezteditor.feature.editor;

public final class ReadAloudScrollPolicy {

    private ReadAloudScrollPolicy() {
    }

    public static final ReadAloudScrollPolicy INSTANCE = new ReadAloudScrollPolicy();

    /**
     * No scroll while the text lies between 12% and 74% of the viewport height;
     * otherwise the delta that moves it to 24% from the top.
     */
    public final float deltaY(
            float textCenterY,
            float viewportHeight
    ) {
        // A zero or negative height never scrolls.
        if (viewportHeight <= 0f) return 0f;
        float topSafe = viewportHeight * 0.12f;
        float bottomSafe = viewportHeight * 0.74f;
        // Both bounds are inclusive. Example: height 1000 gives band 120..740; a center at 900
        // returns 900 - 240 = 660.
        if (textCenterY >= topSafe && textCenterY <= bottomSafe) return 0f;
        float targetY = viewportHeight * 0.24f;
        return textCenterY - targetY;
    }
}
