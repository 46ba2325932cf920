package com.briteto.pdfreader.pdfviewer.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.c_2;

import e3.a0_2;
import e3.z_2;

import app.dispatch2.s_2;

public class RecentFileReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Log.e("xxx", "onReceive: ");

        String data = c_2.v(context, "handle_file");
        // Work is enqueued only when "handle_file" is non-empty and not "no". An empty or missing
        // value schedules nothing.
        if (!TextUtils.isEmpty(data) && !data.equals("no")) {
            // Each broadcast that passes the check enqueues a fresh request for
            // CheckFileRecentService.
            a0_2 refreshWork = (a0_2) new z_2(CheckFileRecentService.class).c();
            s_2.g(context).b(refreshWork);
        }


    }
}
