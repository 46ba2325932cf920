/*
 * Runs as a foreground service. Each onStartCommand promotes it with a fixed notification and
 * swaps in a fresh RecentFileReceiver for minute ticks, time-zone changes and battery changes. It
 * also registers ScreenOnReceiver for unlock, builds a FileScanner over external storage and posts
 * AdTaskRunner to the main looper; onDestroy unregisters both receivers. The static
 * showFileNotification turns a file into a notification whose button opens it in HandlePDFActivity
 * for PDFs or AppActivityHandle otherwise. It then starts a ScanCallable pipeline on the io
 * scheduler.
 */
package com.briteto.pdfreader.pdfviewer.notification.handleNewFile;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import androidx.core.app.NotificationCompat;

import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.AppActivityHandle;
import com.briteto.pdfreader.pdfviewer.HandlePDFActivity;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.notifi.ScreenOnReceiver;
import com.briteto.pdfreader.pdfviewer.notification.RecentFileReceiver;

import filescan.FileScanner;
import filescan.ScanCallable;

import app.heartbeat.HeartBeatStore;

import java.io.File;
import java.util.Objects;
import java.util.Random;

import policy.BufferPolicy;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import ads.fallback.AdTaskRunner;

public class HandleNewFileService extends Service {
    public FileScanner fileScanner;
    /**
     * Used as the notification group key, so file notifications from showFileNotification stack
     * together.
     */
    public final String workAction = "com.briteto.pdfreader.pdfviewer.WORK_OFFICE";
    public final ScreenOnReceiver screenOnReceiver = new ScreenOnReceiver();

    public static final int INITIAL_ID = 0;

    /**
     * Null until the first onStartCommand; each later start replaces it with a new instance.
     */
    public RecentFileReceiver timeTickReceiver;


    @Nullable
    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service runs only when started.
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        Log.e("xxx", "onCreate: ");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, for example when the service is destroyed before onStartCommand ran; the
        // catch absorbs that.
        try {
            //unregister receivers
            if (screenOnReceiver != null)
                unregisterReceiver(screenOnReceiver);
            if (timeTickReceiver != null) {
                unregisterReceiver(timeTickReceiver);
            }

        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        Log.e("xxx", "onDestroy: ");
        Log.e("xxx", "onDestroy: ");
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // Both branches post the same foreground id 123 on channel "pdf_maker2"; the flag only
            // switches between launcher icon with priority 1 and paper icon with priority -1.
            if (App.isUpdateNotiEnabled()) {
                try {
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "pdf_maker2");
                    builder.setSmallIcon(R.mipmap.ic_launcher);
                    builder.setPriority(1);
                    builder.setContentTitle(getString(R.string.app_name));
                    Notification notification = builder.build();
                    // The startForeground overload that takes a service type exists from API 29;
                    // older versions use the two-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        startForeground(123, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
                    } else {
                        startForeground(123, notification);
                    }
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            } else {
                try {
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "pdf_maker2");
                    builder.setSmallIcon(R.drawable.paper);
                    builder.setPriority(-1);
                    builder.setContentTitle(getString(R.string.app_name));
                    Notification notification = builder.build();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        startForeground(123, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
                    } else {
                        startForeground(123, notification);
                    }
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            }

            try {
                // Unregistering the previous receiver first keeps repeated start commands from
                // leaving several copies registered; IllegalArgumentException covers the case
                // where it is already gone.
                if (timeTickReceiver != null) {
                    try {
                        unregisterReceiver(timeTickReceiver);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                timeTickReceiver = new RecentFileReceiver();
                IntentFilter intentFilter = new IntentFilter();
                // ACTION_TIME_TICK arrives once a minute and reaches only runtime-registered
                // receivers; ACTION_BATTERY_CHANGED is sticky, so the receiver also gets the
                // current battery intent right after registering.
                intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
                intentFilter.addAction(Intent.ACTION_TIME_TICK);
                intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
                registerReceiver(timeTickReceiver, intentFilter);
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
            IntentFilter screenOnFilter = new IntentFilter();
            screenOnFilter.addAction(Intent.ACTION_USER_PRESENT);
            // This sits outside the tick receiver's own try block, so a failure here is caught
            // only by the outer catch and skips the scanner and ad steps.
            registerReceiver(screenOnReceiver, screenOnFilter);

            // Appending an empty string turns the File into its path string; the scanner is rooted
            // at the absolute path of primary external storage.
            File mRoot = new File(Environment.getExternalStorageDirectory() + "");
            fileScanner = new FileScanner(mRoot.getAbsolutePath(), new HeartBeatStore(this));
            // A service's onStartCommand runs on the main thread, so this Handler posts to the
            // main looper and AdTaskRunner runs there after the current message finishes.
            new Handler().post(new AdTaskRunner(this, 8));

        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again, possibly with a null intent; the outer catch still reaches this
        // return after a failure.
        return START_STICKY;
    }

    /**
     * Steps run in order: file URI, launch intent, pending intent, layouts, notification, then the
     * scan pipeline; any exception after the URI step aborts quietly and posts nothing.
     */
    public static void showFileNotification(HandleNewFileService context, String title, String body, int iconResId, boolean isPdf, File file) {
        String workAction = context.workAction;
        Uri data;
        try {
            // FileProvider throws IllegalArgumentException for files outside the paths configured
            // for the "<package>.provider" authority; the code then falls back to a file URI and
            // returns without notifying only if that also fails.
            data = FileProvider.getUriForFile(context,
                    context.getPackageName() + ".provider", file);
        } catch (Exception e) {
            try {
                e.printStackTrace();
                data = Uri.fromFile(file);
            } catch (Exception e1) {
                e1.printStackTrace();
                return;
            }
        }
        try {
            Intent intent;
            // PDFs open in HandlePDFActivity as ACTION_VIEW with the content URI, the path and a
            // null password extra; other files go to AppActivityHandle with only their path and
            // name.
            if (isPdf) {
                try {
                    App.logEvent("notify_new_file_pdf");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                intent = new Intent(context, HandlePDFActivity.class);
                intent.putExtra("file_password", (String) null);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(data, "application/pdf");
                intent.putExtra("file_path", file.getAbsolutePath());
            } else {
                try {
                    App.logEvent("notify_new_file_office");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                intent = new Intent(context, AppActivityHandle.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("KEY_SELECTED_FILE_URI", file.getAbsolutePath());
                intent.putExtra("KEY_SELECTED_FILE_NAME", file.getName());

            }
            // Added after the branch so both targets receive it.
            intent.putExtra("is_from_notify", true);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addNextIntentWithParentStack(intent);
            // setFlags replaces every earlier flag, so the single-top and clear-top flags set on
            // the office intent are overwritten and both paths end up with NEW_TASK plus
            // CLEAR_TOP.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent;
            // From Android 12 a PendingIntent must state its mutability, hence FLAG_IMMUTABLE;
            // older versions use FLAG_UPDATE_CURRENT. nextInt(8999) + 1000 gives a request code
            // from 1000 to 9998, so notifications for different files usually get distinct pending
            // intents.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = stackBuilder.getPendingIntent(
                        new Random().nextInt(8999) + 1000, //Random Number
                        PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = stackBuilder.getPendingIntent(
                        new Random().nextInt(8999) + 1000, //Random Number
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }
            RemoteViews notificationLayout = new RemoteViews(context.getPackageName(),
                    R.layout.notification_small);
            RemoteViews notificationLayoutExpanded = new RemoteViews(context.getPackageName(),
                    R.layout.notification_large);
            // The collapsed and expanded layouts carry the same title, body and icon but use
            // different button ids; both buttons share the one pending intent.
            notificationLayout.setTextViewText(R.id.notification_title, title);
            notificationLayout.setTextViewText(R.id.notification_content, body);
            notificationLayout.setTextViewText(R.id.btn_open_noti, "Open File");
            notificationLayout.setImageViewResource(R.id.small_image, iconResId);

            notificationLayoutExpanded.setTextViewText(R.id.notification_title, title);
            notificationLayoutExpanded.setTextViewText(R.id.notification_content, body);
            notificationLayoutExpanded.setTextViewText(R.id.btn_open_noti_exp, "Open File");
            notificationLayoutExpanded.setImageViewResource(R.id.large_image, iconResId);

            notificationLayout.setOnClickPendingIntent(R.id.btn_open_noti, pendingIntent);
            notificationLayoutExpanded.setOnClickPendingIntent(R.id.btn_open_noti_exp, pendingIntent);

            Notification notification;
            // The custom-view branch sets no content intent, so only the Open File button launches
            // the file; the plain branch attaches the intent to the whole notification and uses
            // iconResId as the small icon.
            if (App.isUpdateNotiEnabled()) {
                NotificationCompat.Builder b = new NotificationCompat.Builder(context, "pdf_maker");
                b.setSmallIcon(R.mipmap.ic_launcher);
                b.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
                b.setCustomContentView(notificationLayout);
                b.setCustomBigContentView(notificationLayoutExpanded);
                b.setCustomHeadsUpContentView(notificationLayout);
                b.setAutoCancel(true);
                b.setGroup(workAction);
                notification = b.build();
            } else {

                NotificationCompat.Builder b = new NotificationCompat.Builder(context, "pdf_maker");
                b.setSmallIcon(iconResId);
                b.setContentIntent(pendingIntent);
                b.setContentTitle(title);
                b.setContentText(body);
                b.setPriority(1);
                b.setAutoCancel(true);
                b.setGroup(workAction);
                notification = b.build();

            }

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // The notification id is drawn separately from the same 1000 to 9998 range, so a new
            // notification normally does not replace an earlier one.
            notificationManager.notify(new Random().nextInt(8999) + 1000, notification);
            // run the follow-up work on the io scheduler and observe it on the main thread
            Scheduler ioScheduler = Schedulers.io();
            Objects.requireNonNull(ioScheduler, "scheduler is null");
            // filter turns the Single into a Maybe, so when the BufferPolicy predicate rejects the
            // scan result, map is skipped and the chain completes empty.
            Single.fromCallable(new ScanCallable(context, 1))
                    .filter(new BufferPolicy(8))
                    .map(new BufferPolicy(8))
                    .subscribeOn(ioScheduler)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe();


        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
