// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk): the SDK-internal ordering of
// d8_2 entries that the app's SortComparator (kind 1) uses. No AppLovin ad is ever served here.

package com.applovin.impl;

public class c8_2 {
    /** Orders two entries by priority, lower first. */
    public static int b(d8_2 first, d8_2 second) {
        return Integer.compare(first.priority, second.priority);
    }
}
