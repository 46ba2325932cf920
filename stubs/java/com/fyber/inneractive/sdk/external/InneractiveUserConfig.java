// Stand-in for the DT Exchange (Fyber Marketplace) ads SDK (com.fyber:marketplace-sdk): its user settings
// are taken and not used, as no ad is served here.

package com.fyber.inneractive.sdk.external;

public class InneractiveUserConfig {
    public void setAge(int age) {
    }
}
