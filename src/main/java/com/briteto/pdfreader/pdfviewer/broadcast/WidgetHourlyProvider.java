package com.briteto.pdfreader.pdfviewer.broadcast;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.briteto.pdfreader.pdfviewer.R;

/**
 * The home-screen widget that MainActivityV2 asks the launcher to pin (manifest receiver with
 * widget_hourly_info): each instance shows widget_hourly and opens the app when tapped.
 */
public class WidgetHourlyProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        PendingIntent open = launch == null ? null
                : PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE);
        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_hourly);
            if (open != null) views.setOnClickPendingIntent(R.id.widget_title, open);
            if (open != null) views.setOnClickPendingIntent(R.id.widget_icon, open);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
