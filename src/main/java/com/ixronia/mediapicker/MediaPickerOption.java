package com.ixronia.mediapicker;

import android.net.Uri;

import androidx.core.util.Consumer;

import mu.bruno.lib.imagepicker.builder.type.MediaType;

/** What MediaPicker.pick lists (images) and who takes the single picked uri. */
public final class MediaPickerOption {
    public final M3ThemeStrategy themeStrategy;
    public final MediaType mediaType;
    public final Consumer<Uri> onSingle;

    MediaPickerOption(Builder builder) {
        themeStrategy = builder.themeStrategy;
        mediaType = builder.mediaType;
        onSingle = builder.onSingle;
    }

    public static final class Builder {
        M3ThemeStrategy themeStrategy = M3ThemeStrategy.DYNAMIC;
        MediaType mediaType = MediaType.IMAGE;
        Consumer<Uri> onSingle;

        public Builder themeStrategy(M3ThemeStrategy strategy) {
            themeStrategy = strategy;
            return this;
        }

        public Builder image() {
            mediaType = MediaType.IMAGE;
            return this;
        }

        /** One media is picked; the callback gets its uri. */
        public Builder single(Consumer<Uri> callback) {
            onSingle = callback;
            return this;
        }

        public MediaPickerOption build() {
            return new MediaPickerOption(this);
        }
    }
}
