// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk): the internal types the app refers to. No
// AppLovin ad is ever served here.

package com.applovin.impl;

/** The mediation debugger's list of ad units. */
public class n {
}
