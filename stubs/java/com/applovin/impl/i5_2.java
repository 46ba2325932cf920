// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk): the SDK's internal ad event that
// the app's ActionConsumer passes on. No AppLovin ad is ever served here.

package com.applovin.impl;

public class i5_2 {
}
