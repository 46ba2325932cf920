// Stand-in for Meta Audience Network (com.facebook.android:audience-network-sdk): the types the app
// refers to. No Meta ad is ever served here.

package com.facebook.ads.internal.dynamicloading;

public class DynamicLoaderFactory {
}
