// Stand-in for Meta Audience Network (com.facebook.android:audience-network-sdk): the types the app
// refers to. No Meta ad is ever served here.

package com.facebook.ads.internal.util.parcelable;

import android.os.Parcel;

/** Bytes carried across a parcel. */
public class WrappedParcelable {
    private final byte[] bytes;

    public WrappedParcelable(Parcel source) {
        bytes = source.createByteArray();
    }
}
