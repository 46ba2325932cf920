// Stand-in for a Vungle SDK internal (com.vungle:vungle-ads): an ad presenter keeping the last command its page sent.

package com.vungle.ads.internal.ui;

public class d_2 {
    public volatile String lastCommand;

    public static void k(d_2 presenter, String command) {
        presenter.lastCommand = command;
    }
}
