// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk): the internal types the app refers to. No
// AppLovin ad is ever served here.

package com.applovin.impl;

/** What the SDK knows of one ad unit. */
public class r2_2 {
}
