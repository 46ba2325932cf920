/*
 * Handles the broadcast that the widget pin request's PendingIntent delivers: it logs the widget
 * id, shows a success toast and records a create_widget_success event.
 */
package com.briteto.pdfreader.pdfviewer.broadcast;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.R;

public class WidgetPinnedReceiver extends BroadcastReceiver {
    /** Request code of the PendingIntent that the pin request hands to the launcher. */
    public static final int requestCode = 12345;

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent without the widget id extra logs 0.
        int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
        Log.d("WidgetPinnedReceiver", "onReceive appwidgetId: " + appWidgetId);
        Toast.makeText(context, context.getResources().getString(R.string.widget_created_on_home_screen_successfully), Toast.LENGTH_SHORT).show();
        App.logEvent("create_widget_success");
    }
}
