// Stand-in for Meta Audience Network (com.facebook.android:audience-network-sdk): the types the app
// refers to. No Meta ad is ever served here.

package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
