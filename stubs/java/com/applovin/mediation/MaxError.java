// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk): the API types the app refers to. No
// AppLovin ad is ever served here.

package com.applovin.mediation;

public interface MaxError {
}
