/*
 * Full-screen limited-time offer dialog that shows a price and a countdown and sells through its
 * own PromotionBillingManager. The constructor creates and connects billing and registers a
 * lifecycle entry. bindViews reconnects, stamps the show time when the last stamp is more than
 * four days old, wires both buttons and fills the countdown. The stamp is stored in the app's
 * shared preferences under a single key, so the countdown carries on across dialog instances.
 */
package app.promo;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.v3.MainActivity;

import app.databinding.LimitedPromoDialogBinding;
import dialogs.BaseBindingDialog;
import app.dispatch2.DispatchRunnable;
import app.state.TaggedDispatcher;
import app.task.TaskRunnable;
import app.tasks.BackgroundStyle;

import java.util.ArrayList;
import java.util.Locale;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class LimitTimeDialog extends BaseBindingDialog {
    public String message;
    public final PromotionBillingManager billing;

    /**
     * The base dialog gets the activity wrapped in the app theme, while the billing manager gets
     * the activity itself.
     */
    public LimitTimeDialog(MainActivity mainActivity) {
        super(new ContextThemeWrapper(mainActivity, R.style.M3AppTheme));
        this.billing = new PromotionBillingManager(mainActivity, new TaggedDispatcher(this, 22));
        DialogLifecycle lifecycle = new DialogLifecycle(this);
        if (callbacks == null) {
            callbacks = new ArrayList();
        }
        if (!callbacks.contains(lifecycle)) {
            callbacks.add(lifecycle);
        }
        this.billing.connect();
    }

    /**
     * Unwraps ContextWrapper layers until an Activity appears. For example, a ContextThemeWrapper
     * around MainActivity returns MainActivity after one step. A chain that ends in a context
     * which is not a wrapper yields null.
     */
    public static Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * Returns 0 when nothing has been stored, which makes the elapsed time in bindViews exceed
     * four days and starts a new window.
     */
    public static long lastShownTime() {
        Context app = App.instance;
        SharedPreferences sharedPreferences = app.getSharedPreferences(app.getString(mu.bruno.lib.R.string.app_name), 0);
        sharedPreferences.edit();
        return sharedPreferences.getLong("key_last_time_show", 0L);
    }

    @Override
    public final AppCompatDialog createDialog(ContextThemeWrapper themedContext) {
        // The dialog is not cancelable, so back presses and outside taps leave it open; the
        // dismiss button closes it.
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(themedContext, R.style.Iap_AlertDialog_FullScreen);
        dialogBuilder.setCancelable(false);
        return dialogBuilder.create();
    }

    @Override
    public final BackgroundStyle createBackground() {
        BackgroundStyle bgStyle = new BackgroundStyle();
        // -1 is opaque white as an ARGB int, and no shape model is set.
        bgStyle.color = -1;
        bgStyle.shapeModel = null;
        return bgStyle;
    }

    @Override
    public final void bindViews() {
        // Billing reconnects on every bind, and the purchase button starts disabled.
        this.billing.connect();
        ((LimitedPromoDialogBinding) binding).btnGetAdFree.setEnabled(false);
        String price = this.message;
        // The price is applied through a runnable posted to tvPrice, so it runs from the view's
        // message queue after binding. Nothing is posted while message is null.
        if (price != null) {
            this.message = price;
            if (binding != null) {
                LimitedPromoDialogBinding dialogBinding = (LimitedPromoDialogBinding) binding;
                DispatchRunnable runnable = new DispatchRunnable(6, this, dialogBinding, price);
                dialogBinding.tvPrice.post(runnable);
            }
        }
        // Restart the offer window once more than four days have passed since it was last shown
        if (System.currentTimeMillis() - lastShownTime() > 345600000L) {
            // Writing the current time restarts the countdown below from a full three days.
            long sharedPref = System.currentTimeMillis();
            Context app = App.instance;
            SharedPreferences.Editor sharedPrefStatus = app.getSharedPreferences(app.getString(mu.bruno.lib.R.string.app_name), 0).edit();
            sharedPrefStatus.putLong("key_last_time_show", sharedPref);
            sharedPrefStatus.apply();
        }
        ((LimitedPromoDialogBinding) binding).tvNoThank.setOnClickListener(new LimitTimeClickListener(this, 0));
        ((LimitedPromoDialogBinding) binding).btnGetAdFree.setOnClickListener(new LimitTimeClickListener(this, 1));
        // Fills the countdown once before a TaskRunnable is posted to the root view's queue.
        updateCountdown();
        ((LimitedPromoDialogBinding) binding).getRoot().post(new TaskRunnable(this, 1));
    }

    @Override
    public final Class getBindingClass() {
        return LimitedPromoDialogBinding.class;
    }

    // Shows the time left of the three-day offer, counted from the last time it was shown
    public final void updateCountdown() {
        // Remaining time is three days minus the time since the stamp. For example, 26 hours
        // elapsed leaves 46 hours, shown as 01 days, 22 hours, 00 minutes and 00 seconds.
        long mTimeInMilliseconds = 259200000L - (System.currentTimeMillis() - lastShownTime());
        int mTimeInMilliseconds_days = (int) (mTimeInMilliseconds / 86400000L);
        int mTimeInMilliseconds_hours = (int) (mTimeInMilliseconds % 86400000L / 3600000L);
        int mTimeInMilliseconds_minutes = (int) (mTimeInMilliseconds % 3600000L / 60000L);
        int mTimeInMilliseconds_seconds = (int) (mTimeInMilliseconds % 60000L / 1000L);
        ((LimitedPromoDialogBinding) binding).tvDay.setText(String.format(Locale.ENGLISH, "%02d", mTimeInMilliseconds_days));
        ((LimitedPromoDialogBinding) binding).tvHour.setText(String.format(Locale.ENGLISH, "%02d", mTimeInMilliseconds_hours));
        ((LimitedPromoDialogBinding) binding).tvMin.setText(String.format(Locale.ENGLISH, "%02d", mTimeInMilliseconds_minutes));
        ((LimitedPromoDialogBinding) binding).tvSec.setText(String.format(Locale.ENGLISH, "%02d", mTimeInMilliseconds_seconds));
    }
}
