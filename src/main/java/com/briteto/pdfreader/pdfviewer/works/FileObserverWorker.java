/*
 * Watches the external storage root inside a long-running WorkManager task and posts notifications
 * that open a detected file. doWork creates the "pdf_maker" channel, starts the BaseFragment
 * watcher with a DispatchListener built on this worker, and registers a static ScreenOnReceiver.
 * It then blocks in a sleep loop until the work is stopped, and onStopped removes the receiver and
 * stops the watcher. showFileNotification builds either a PDF or an office-file notification whose
 * buttons carry PendingIntents from createConfigPendingIntent or createModePendingIntent, then
 * restarts the watcher. randomRequestCode supplies every PendingIntent request code and
 * notification id.
 */
package com.briteto.pdfreader.pdfviewer.works;

import app.listener.DispatchListener;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.content.FileProvider;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.bririzo.tools.common.pdf.CPDFConfigurationUtils;
import com.bririzo.tools.common.pdf.config.CPDFConfiguration;
import com.bririzo.tools.common.views.pdfview.CPreviewMode;
import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.AppActivityHandle;
import com.briteto.pdfreader.pdfviewer.HandlePDFActivity;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.notifi.ScreenOnReceiver;

import androidx.work.ListenableWorker;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationCompat.DecoratedCustomViewStyle;

import java.io.File;
import java.util.Random;

import app.observer.BaseFragment;

public class FileObserverWorker extends Worker {
    /**
     * Group key passed to setGroup for every notification that showFileNotification posts, so
     * those notifications are bundled together.
     */
    public final String workAction;

    /**
     * This is null until doWork runs, which is why onStopped and showFileNotification check it
     * before use.
     */
    public BaseFragment fileObserver;
    /**
     * The field is static, so it is shared by every instance of this worker in the process; a
     * later registerScreenOn first unregisters whatever receiver an earlier instance left here.
     */
    public static ScreenOnReceiver screenOnReceiver = null;

    public FileObserverWorker(Context context, WorkerParameters params) {
        super(context, params);
        workAction = "com.briteto.pdfreader.pdfviewer.WORK_OFFICE";
    }

    @Override
    public final ListenableWorker.Result doWork() {
        Log.e("FileObserverWorker", "doWork: ");
        // Initialize the notification channel
        NotificationChannel channel = new NotificationChannel(
                "pdf_maker",
                "File Observer Service",
                NotificationManager.IMPORTANCE_HIGH
        );

        // The notifications in showFileNotification post to channel id "pdf_maker", so the channel
        // is created here before the watcher can report any file.
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);


        // The watched path is the root of external storage itself, not a subfolder of it.
        File directory = new File(String.valueOf(Environment.getExternalStorageDirectory()));
        fileObserver = new BaseFragment(directory.getAbsolutePath(), new DispatchListener(this, 11));
        fileObserver.startWatching();
        Log.d("FileObserverWorker", "FileObserver is watching for changes in Download directory");

        // The receiver is registered once per doWork run and removed again in onStopped.
        registerScreenOn();

        // Keep the worker running until it's manually stopped
        try {
            // Returning from doWork ends the work, so this loop holds it open. isStopped is
            // checked every ten seconds, so after a stop request the loop can run up to ten more
            // seconds before it exits.
            while (!isStopped()) {
                // Do nothing, just keep the worker running
                Thread.sleep(10000);  // Check again every ten seconds
            }
        } catch (InterruptedException e) {
            // An interrupt during sleep ends the loop and reports failure instead of success.
            return ListenableWorker.Result.failure();
        }

        // This is reached only after isStopped turns true.
        return ListenableWorker.Result.success();
    }

    @Override
    public final void onStopped() {
        // isStopped already returns true when this runs, so the loop in doWork exits at its next
        // check.
        super.onStopped();
        Log.e("FileObserverWorker", "onStopped: ");
        // unregisterReceiver throws if the receiver is not registered; the exception is swallowed
        // so that stopWatching below still runs.
        try {
            unregisterScreenOn();
        } catch (Exception e) {
            // ignored
        }

        // Stop watching the directory
        if (fileObserver != null) {
            fileObserver.stopWatching();
            Log.d("FileObserverWorker", "FileObserver stopped");
        }
    }

    public void registerScreenOn() {
        Log.e("FileObserverWorker", "registerScreenOn");
        // Dropping any earlier registration first keeps the static field matched one-to-one with
        // the live registration.
        if (screenOnReceiver != null) {
            Log.e("FileObserverWorker", "registerScreenOn but mReceiver != null");
            unregisterScreenOn();
        }
        screenOnReceiver = new ScreenOnReceiver();

        IntentFilter filter = new IntentFilter();
        // The receiver listens only for ACTION_USER_PRESENT, the broadcast sent when the user
        // unlocks the device.
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // The receiver is registered on the application context, the same context
        // unregisterScreenOn uses to remove it.
        getApplicationContext().registerReceiver(screenOnReceiver, filter);
    }

    public void unregisterScreenOn() {
        Log.e("FileObserverWorker", "unregisterScreenOn");
        if (screenOnReceiver != null) {
            Log.e("FileObserverWorker", "unregisterScreenOn mReceiver != null");
            getApplicationContext().unregisterReceiver(screenOnReceiver);
            // Clearing the field marks the receiver as removed, so later calls skip the
            // unregister.
            screenOnReceiver = null;
        }
    }


    /**
     * Posts one notification for file. When isPdf is true it is a PDF variant with edit, view,
     * annotate, sign, form and convert buttons; otherwise it is an office-document variant with
     * view, share and convert-to-PDF buttons. Exceptions are printed and swallowed by the outer
     * catch.
     */
    public final void showFileNotification(
            int iconResId, File file, String title, String content, boolean isPdf) {
        try {
            Uri contentUri = null;
            try {
                // The authority is the package name plus ".provider" and must match a FileProvider
                // declared for the app; getUriForFile throws when the file lies outside that
                // provider's configured paths.
                contentUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", file);
            } catch (Exception e) {
                e.printStackTrace();
                // Falls back to a plain file URI when the provider cannot map the file.
                contentUri = Uri.fromFile(file);
            }
            // Local copy of the group key that setGroup uses in both branches.
            String workAction = this.workAction;
            if (isPdf) {
                // Analytics failures are caught so they cannot stop the notification from being
                // built.
                try {
                    App.logEvent("notify_new_file_pdf");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // HandlePDFActivity receives the content URI with the PDF MIME type, the absolute
                // path, a null password, and is_from_notify set to true.
                Intent pdfIntent = new Intent(getApplicationContext(), HandlePDFActivity.class);
                pdfIntent.putExtra("file_password", (String) null);
                pdfIntent.setAction(Intent.ACTION_VIEW);
                pdfIntent.setDataAndType(contentUri, "application/pdf");
                pdfIntent.putExtra("file_path", file.getAbsolutePath());
                pdfIntent.putExtra("is_from_notify", true);

                TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
                // The back stack is built from the activity's declared parent, so pressing back
                // from the opened file leads there.
                stackBuilder.addNextIntentWithParentStack(pdfIntent);
                pdfIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                PendingIntent pendingIntent;
                // From Build.VERSION_CODES.S on, every PendingIntent must declare its mutability,
                // so FLAG_IMMUTABLE is used there; older versions use FLAG_UPDATE_CURRENT.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // A random request code keeps this PendingIntent apart from the button
                    // PendingIntents built later from the same pdfIntent, whose intents differ
                    // only in extras.
                    pendingIntent =
                        stackBuilder.getPendingIntent(
                            this.randomRequestCode(), PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntent =
                        stackBuilder.getPendingIntent(
                            this.randomRequestCode(), PendingIntent.FLAG_UPDATE_CURRENT);
                }
                String s = title;

                RemoteViews notificationSmall =
                    new RemoteViews(
                        getApplicationContext().getPackageName(), R.layout.notification_small_new_file);
                RemoteViews notificationLarge =
                    new RemoteViews(
                        getApplicationContext().getPackageName(),
                        R.layout.notification_large_newfile);
                notificationSmall.setTextViewText(R.id.notification_title, s);
                notificationSmall.setTextViewText(R.id.notification_content, content);
                notificationSmall.setImageViewResource(R.id.small_image, iconResId);
                notificationLarge.setTextViewText(R.id.notification_title, s);
                notificationLarge.setTextViewText(R.id.notification_content, content);

                // Each createConfigPendingIntent call overwrites extra_configuration on the shared
                // pdfIntent before building its PendingIntent. The order of these calls therefore
                // decides what pdfIntent holds afterward: ConvertDocx, from the last call.
                notificationLarge.setOnClickPendingIntent(
                    R.id.btn_edit_pdf,
                    this.createConfigPendingIntent(
                        pdfIntent, stackBuilder, CPreviewMode.Edit));
                notificationLarge.setOnClickPendingIntent(
                    R.id.btn_view_pdf,
                    this.createConfigPendingIntent(
                        pdfIntent, stackBuilder, CPreviewMode.Viewer));
                // Annotate, layout_small and large_thumb reuse pendingIntent, which was created
                // before any call above put extra_configuration on pdfIntent.
                notificationLarge.setOnClickPendingIntent(R.id.btn_annotate, pendingIntent);
                notificationLarge.setOnClickPendingIntent(
                    R.id.btn_sign,
                    this.createConfigPendingIntent(
                        pdfIntent, stackBuilder, CPreviewMode.Signature));
                notificationLarge.setOnClickPendingIntent(
                    R.id.btn_fill_form,
                    this.createConfigPendingIntent(
                        pdfIntent, stackBuilder, CPreviewMode.Form));
                notificationLarge.setOnClickPendingIntent(
                    R.id.btn_conver_docx,
                    this.createConfigPendingIntent(
                        pdfIntent, stackBuilder, CPreviewMode.ConvertDocx));
                notificationLarge.setOnClickPendingIntent(R.id.layout_small, pendingIntent);
                notificationLarge.setOnClickPendingIntent(R.id.large_thumb, pendingIntent);

                // When enabled, the notification uses the two custom RemoteViews layouts with the
                // launcher icon. Otherwise it is a plain title-and-text notification with
                // iconResId as its icon.
                if (App.isUpdateNotiEnabled()) {
                    NotificationCompat.Builder noti =
                        new NotificationCompat.Builder(getApplicationContext(), "pdf_maker");
                    noti.setSmallIcon(R.mipmap.ic_launcher);
                    noti.setStyle(new DecoratedCustomViewStyle());
                    noti.setCustomContentView(notificationSmall);
                    noti.setCustomBigContentView(notificationLarge);
                    // The heads-up popup shows the small layout; the office branch sets no
                    // heads-up view.
                    noti.setCustomHeadsUpContentView(notificationSmall);

                    noti.setContentTitle(title);
                    noti.setContentText(content);
                    noti.setContentIntent(pendingIntent);
                    // 1 equals NotificationCompat.PRIORITY_HIGH, which ranks the notification on
                    // systems without channels; the channel's IMPORTANCE_HIGH does this on systems
                    // with them.
                    noti.setPriority(1);
                    noti.setAutoCancel(true);
                    noti.setGroup(workAction);
                    Notification notification = noti.build();
                    NotificationManager manager =
                        (NotificationManager)
                            getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    // A fresh random id from 1000 to 9998 makes each call post a new notification
                    // rather than replace an earlier one, unless the same id is drawn again.
                    manager.notify(this.randomRequestCode(), notification);
                } else {
                    NotificationCompat.Builder notification =
                        new NotificationCompat.Builder(getApplicationContext(), "pdf_maker");
                    notification.setSmallIcon(iconResId);
                    notification.setContentIntent(pendingIntent);
                    notification.setContentTitle(title);
                    notification.setContentText(content);
                    notification.setPriority(1);
                    notification.setAutoCancel(true);
                    notification.setGroup(workAction);
                    Notification noti = notification.build();
                    NotificationManager manager =
                        (NotificationManager)
                            getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.notify(this.randomRequestCode(), noti);
                }
            } else {
                try {
                    App.logEvent("notify_new_file_office");
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                Intent officeIntent =
                    new Intent(getApplicationContext(), AppActivityHandle.class);
                // setFlags replaces all flags, so after the second setFlags call below the intent
                // carries only NEW_TASK and CLEAR_TOP.
                officeIntent.setFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                officeIntent.putExtra("KEY_SELECTED_FILE_URI", file.getAbsolutePath());
                officeIntent.putExtra("KEY_SELECTED_FILE_NAME", file.getName());
                officeIntent.putExtra("is_from_notify", true);

                TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
                stackBuilder.addNextIntentWithParentStack(officeIntent);
                officeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                PendingIntent pendingIntentx;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    pendingIntentx =
                            stackBuilder.getPendingIntent(
                                    this.randomRequestCode(), PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntentx =
                            stackBuilder.getPendingIntent(
                                    this.randomRequestCode(), PendingIntent.FLAG_UPDATE_CURRENT);
                }
                // create a notification
                RemoteViews notificationSmall =
                    new RemoteViews(
                        getApplicationContext().getPackageName(), R.layout.notification_small_new_file);
                // The office large layout has its own image slot, so the icon is set on both views
                // here.
                RemoteViews notificationLarge =
                    new RemoteViews(
                        getApplicationContext().getPackageName(), R.layout.notification_large_document);
                notificationSmall.setTextViewText(R.id.notification_title, title);
                notificationSmall.setTextViewText(R.id.notification_content, content);
                notificationSmall.setImageViewResource(R.id.small_image, iconResId);
                notificationLarge.setTextViewText(R.id.notification_title, title);
                notificationLarge.setTextViewText(R.id.notification_content, content);
                notificationLarge.setImageViewResource(R.id.small_image, iconResId);
                // Each createModePendingIntent call overwrites extra_mode on officeIntent before
                // building its PendingIntent, so after the last call officeIntent holds
                // "convert_pdf".
                notificationLarge.setOnClickPendingIntent(
                    R.id.btn_view_doc, this.createModePendingIntent(officeIntent, stackBuilder, "view"));
                notificationLarge.setOnClickPendingIntent(
                    R.id.btn_share_doc, this.createModePendingIntent(officeIntent, stackBuilder, "sign"));
                notificationLarge.setOnClickPendingIntent(
                    R.id.btn_convert_pdf,
                    this.createModePendingIntent(officeIntent, stackBuilder, "convert_pdf"));
                if (App.isUpdateNotiEnabled()) {
                    NotificationCompat.Builder noti =
                        new NotificationCompat.Builder(getApplicationContext(), "pdf_maker");
                    noti.setSmallIcon(R.mipmap.ic_launcher);
                    noti.setStyle(new DecoratedCustomViewStyle());
                    noti.setCustomContentView(notificationSmall);
                    noti.setCustomBigContentView(notificationLarge);

                    noti.setContentTitle(title);
                    noti.setContentText(content);
                    // pendingIntentx was created before any extra_mode was put on officeIntent.
                    noti.setContentIntent(pendingIntentx);
                    noti.setPriority(1);
                    noti.setAutoCancel(true);
                    noti.setGroup(workAction);
                    Notification notification = noti.build();
                    NotificationManager manager =
                        (NotificationManager)
                            getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.notify(this.randomRequestCode(), notification);
                } else {
                    NotificationCompat.Builder noti =
                        new NotificationCompat.Builder(getApplicationContext(), "pdf_maker");
                    noti.setSmallIcon(iconResId);
                    noti.setContentIntent(pendingIntentx);
                    noti.setContentTitle(title);
                    noti.setContentText(content);
                    noti.setPriority(1);
                    noti.setAutoCancel(true);
                    noti.setGroup(workAction);
                    Notification notification = noti.build();
                    NotificationManager manager =
                        (NotificationManager)
                            getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.notify(this.randomRequestCode(), notification);
                }
            }

            // Resume watching only after the notification was posted
            try {
                // This restart sits inside the outer try after both branches, so an exception
                // while building or posting also skips it.
                if (this.fileObserver != null) {
                    this.fileObserver.startWatching();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // Any failure in building or posting ends up here and is only printed.
            e.printStackTrace();
        }
    }

    /**
     * Builds a PendingIntent that opens the PDF in the given preview mode. It mutates
     * launcherIntent and builds a fresh back stack for it on every call.
     */
    public final PendingIntent createConfigPendingIntent(
            Intent launcherIntent, TaskStackBuilder stackBuilder, CPreviewMode mode) {
        // Loads the base reader configuration from the named JSON. The result may be null, in
        // which case the extra below is put as null.
        CPDFConfiguration configuration =
                CPDFConfigurationUtils.normalConfig(
                        this.getApplicationContext(), "tools_default_configuration.json");
        if (configuration != null) {
            // Only the initial view mode differs between buttons; the other four settings are the
            // same on every call.
            configuration.modeConfig.initialViewMode = mode;
            configuration.readerViewConfig.linkHighlight = false;
            configuration.readerViewConfig.formFieldHighlight = false;
            configuration.globalConfig.fileSaveExtraFontSubset = true;
            configuration.annotationsConfig.annotationAuthor = null;
        }
        // Overwrites any configuration that an earlier call put on the same intent.
        launcherIntent.putExtra("extra_configuration", configuration);
        stackBuilder = TaskStackBuilder.create(getApplicationContext());
        stackBuilder.addNextIntentWithParentStack(launcherIntent);
        launcherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent;
        // The mutability rule is the same as in showFileNotification. The random request code
        // keeps each mode's PendingIntent distinct, even though the intents differ only in extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent =
                    stackBuilder.getPendingIntent(
                            this.randomRequestCode(), PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent =
                    stackBuilder.getPendingIntent(
                            this.randomRequestCode(), PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return pendingIntent;
    }

    /**
     * Mode counterpart of createConfigPendingIntent for office files. It stores mode in extra_mode
     * on launcherIntent, overwriting any earlier value, then builds a fresh back stack and a
     * PendingIntent with a random request code in place of the passed stackBuilder.
     */
    public final PendingIntent createModePendingIntent(
            Intent launcherIntent, TaskStackBuilder stackBuilder, String mode) {
        launcherIntent.putExtra("extra_mode", mode);
        stackBuilder = TaskStackBuilder.create(getApplicationContext());
        stackBuilder.addNextIntentWithParentStack(launcherIntent);
        launcherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent =
                    stackBuilder.getPendingIntent(
                            this.randomRequestCode(), PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent =
                    stackBuilder.getPendingIntent(
                            this.randomRequestCode(), PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return pendingIntent;
    }


    /**
     * Returns a pseudo-random int from 1000 to 9998 inclusive, used for both PendingIntent request
     * codes and notification ids.
     */
    public final int randomRequestCode() {
        Random random = new Random();
        // nextInt(8999) yields 0 to 8998, so adding 1000 gives 1000 to 9998; for example, a draw
        // of 0 gives 1000 and a draw of 8998 gives 9998.
        int i = random.nextInt(8999) + 1000;
        return i;
    }
}
