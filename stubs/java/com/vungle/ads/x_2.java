// Stand-in for a Vungle SDK internal (com.vungle:vungle-ads): an ad object holding the state the SDK set last.

package com.vungle.ads;

public class x_2 {
    public volatile Object state;
}
