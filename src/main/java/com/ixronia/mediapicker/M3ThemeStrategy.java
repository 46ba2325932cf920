package com.ixronia.mediapicker;

/** Colours of the media picker: DYNAMIC follows the app's own Material 3 theme. */
public enum M3ThemeStrategy {
    DYNAMIC
}
