// Stand-in for the ad helper library's native ad style: the colours and shapes an ad row would use.
// No ad is shown here, so the values are only kept.
package com.ixronia.app.helper.admob.ads.natives;

public final class NativeTemplateStyle {
    public int mainBackgroundColor;
    public int primaryTextColor;
    public int secondaryTextColor;
    public int tertiaryTextColor;
    public int adIndicatorTextColor;
    public int adIndicatorBackgroundTint;
    public int adIndicatorBackgroundDrawable;
    public int callToActionColor;
    public int callToActionCornerRadius;
    public int callToActionBackgroundColor;

    public static final class Builder {
        private final NativeTemplateStyle style = new NativeTemplateStyle();

        public Builder withMainBackgroundColor(int color) {
            style.mainBackgroundColor = color;
            return this;
        }

        public Builder withPrimaryTextColor(int color) {
            style.primaryTextColor = color;
            return this;
        }

        public Builder withSecondaryTextColor(int color) {
            style.secondaryTextColor = color;
            return this;
        }

        public Builder withTertiaryTextColor(int color) {
            style.tertiaryTextColor = color;
            return this;
        }

        public Builder withAdIndicatorTextColor(int color) {
            style.adIndicatorTextColor = color;
            return this;
        }

        public Builder withAdIndicatorBackgroundTint(int color) {
            style.adIndicatorBackgroundTint = color;
            return this;
        }

        public Builder withAdIndicatorBackgroundDrawable(int drawableRes) {
            style.adIndicatorBackgroundDrawable = drawableRes;
            return this;
        }

        public Builder withCallToActionColor(int color) {
            style.callToActionColor = color;
            return this;
        }

        public Builder withCallToActionCornerRadius(int radius) {
            style.callToActionCornerRadius = radius;
            return this;
        }

        public Builder withCallToActionBackgroundColor(int color) {
            style.callToActionBackgroundColor = color;
            return this;
        }

        public NativeTemplateStyle build() {
            return style;
        }
    }
}
