/*
 * Records which started activity the shared DialogSession may use, and forgets it when that
 * activity is destroyed. onActivityStarted asks AdSdkManager for its AdBase service and stores the
 * activity only when that service exists and is not blocked. onActivityDestroyed clears the stored
 * reference only if it is the destroyed instance. The remaining activity callbacks are empty.
 */
package app.ads;

import ad.AdSdkManager;

import adlisteners.AdBase;

import app.state.DialogSession;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {
    /**
     * Shared session whose activity field this tracker writes and clears.
     */
    public final DialogSession holder;
    public boolean started;

    public ActivityTracker(DialogSession dialogSession) {
        this.holder = dialogSession;
        this.started = false;
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityDestroyed(Activity activity) {
        DialogSession dialogSession = this.holder;
        // The identity check means a newer activity that was stored after this one started is kept
        // when the older one is destroyed.
        if (((Activity) dialogSession.activity) == activity) {
            dialogSession.activity = null;
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityPaused(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityResumed(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStarted(Activity activity) {
        AdBase adSlotState = AdSdkManager.getInstance().getService(AdBase.class, null);
        // With no AdBase service registered, or with the slot blocked, the previously stored
        // activity stays unchanged.
        if (adSlotState == null || adSlotState.blocked) {
            return;
        }
        this.holder.activity = activity;
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStopped(Activity activity) {
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onStart(LifecycleOwner lifecycleOwner) {
        ((AtomicBoolean) this.holder.visible).get();
    }
}
