// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk): an SDK-internal entry that the
// app's SortComparator (kind 1) orders through c8_2. No AppLovin ad is ever served here.

package com.applovin.impl;

public class d8_2 {
    /** Place of the entry in the SDK's order; lower comes first. */
    public int priority;
}
