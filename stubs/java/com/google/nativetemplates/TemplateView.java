// Stand-in for Google's native ad templates (com.google.android.ads.nativetemplates, a sample module that
// apps copy and adapt, not served): the view a native ad is shown in, with the app's rounded corners. No
// native ad is served here.

package com.google.nativetemplates;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;

import app.geometry.FloatRect;

public class TemplateView extends FrameLayout {
    private NativeAd nativeAd;

    public TemplateView(Context context) {
        super(context);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Rounds the template's corners: top-left by top, top-right by right, bottom-right by bottom, bottom-left by left (dp). */
    public void setStyles(FloatRect cornerRadii) {
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFFFFFFF);
        background.setCornerRadii(new float[] {
                cornerRadii.top * density, cornerRadii.top * density, cornerRadii.right * density, cornerRadii.right * density,
                cornerRadii.bottom * density, cornerRadii.bottom * density, cornerRadii.left * density, cornerRadii.left * density});
        setBackground(background);
        setClipToOutline(true);
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
