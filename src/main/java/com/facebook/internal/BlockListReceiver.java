package com.facebook.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import poifs.BlockList;

/**
 * Broadcast receiver that a poifs.BlockList registers for its intent filter (kind 4): each
 * broadcast that matches makes the list act on the change.
 */
public final class BlockListReceiver extends BroadcastReceiver {
    public final Object owner;
    public final int kind;

    public BlockListReceiver(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ((BlockList) owner).activate();
    }
}
