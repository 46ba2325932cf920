/*
 * Coroutine bodies that reload MainActivity's file screen from the static
 * SharedState.pendingFiles, with kind picking one of nine variants. Kinds 0, 1, 3 and 6 hand the
 * list to setRecentFiles, rebuild the tabs at position 0, set up navigation and hide the loading
 * view. Kinds 2, 5, 7 and 8 vary that sequence, and kind 4 clears Glide's disk cache instead.
 * invoke makes a fresh instance through create and runs its invokeSuspend once; no body suspends,
 * so the work finishes on the caller's thread before invoke returns.
 */
package app.filelist;

import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.briteto.pdfreader.pdfviewer.v3.MainActivity;

import app.databinding.MainActivityBinding;

import kotlin.jvm.functions.Function2;

import org.greenrobot.eventbus.EventBus;

import app.core.CommonUtils;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

// Coroutine that reloads the file list into MainActivity; the kind selects the variant.
public final class RefreshDataCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Values 0 to 7 pick their own branch; any other value is turned into 8 by create, and 8 runs
     * the default branch.
     */
    public final int kind;
    public final MainActivity activity;

    /**
     * Every kind uses activity, so it must be non-null; kind 4 passes it to Glide.get as a
     * Context.
     */
    public RefreshDataCoroutine(MainActivity mainActivity, Continuation continuation, int id) {
        super(2, continuation);
        this.kind = id;
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Returns a new instance with the same activity and kind and the given continuation. Kinds
        // outside 0 to 7 come back as 8: kind 12 gives an instance of kind 8, which runs the same
        // default body kind 12 would have reached.
        switch (this.kind) {
            case 0:
                return new RefreshDataCoroutine(activity, continuation, 0);
            case 1:
                return new RefreshDataCoroutine(activity, continuation, 1);
            case 2:
                return new RefreshDataCoroutine(activity, continuation, 2);
            case 3:
                return new RefreshDataCoroutine(activity, continuation, 3);
            case 4:
                return new RefreshDataCoroutine(activity, continuation, 4);
            case 5:
                return new RefreshDataCoroutine(activity, continuation, 5);
            case 6:
                return new RefreshDataCoroutine(activity, continuation, 6);
            case 7:
                return new RefreshDataCoroutine(activity, continuation, 7);
        }
        return new RefreshDataCoroutine(activity, continuation, 8);
    }

    @Override
    public final Object invoke(Object obj, Object continuationArg) {
        // All branches of this switch do the same thing; the per-kind choice happens in create and
        // invokeSuspend.
        int kind = this.kind;
        CoroutineScope coroutineScopeRef = (CoroutineScope) obj;
        Continuation continuation = (Continuation) continuationArg;
        switch (kind) {
            case 0:
                {
                    RefreshDataCoroutine coroutine = (RefreshDataCoroutine) create(coroutineScopeRef, continuation);
                    Unit unit = Unit.INSTANCE;
                    // The return value of invokeSuspend is dropped and Unit is returned. Any
                    // exception it throws reaches the caller of invoke, such as kind 4's
                    // IllegalArgumentException.
                    coroutine.invokeSuspend(unit);
                    return unit;
                }
            case 1:
                {
                    RefreshDataCoroutine coroutine = (RefreshDataCoroutine) create(coroutineScopeRef, continuation);
                    Unit unit = Unit.INSTANCE;
                    coroutine.invokeSuspend(unit);
                    return unit;
                }
            case 2:
                {
                    RefreshDataCoroutine coroutine = (RefreshDataCoroutine) create(coroutineScopeRef, continuation);
                    Unit unit = Unit.INSTANCE;
                    coroutine.invokeSuspend(unit);
                    return unit;
                }
            case 3:
                {
                    RefreshDataCoroutine coroutine = (RefreshDataCoroutine) create(coroutineScopeRef, continuation);
                    Unit unit = Unit.INSTANCE;
                    coroutine.invokeSuspend(unit);
                    return unit;
                }
            case 4:
                {
                    RefreshDataCoroutine coroutine = (RefreshDataCoroutine) create(coroutineScopeRef, continuation);
                    Unit unit = Unit.INSTANCE;
                    coroutine.invokeSuspend(unit);
                    return unit;
                }
            case 5:
                {
                    RefreshDataCoroutine coroutine = (RefreshDataCoroutine) create(coroutineScopeRef, continuation);
                    Unit unit = Unit.INSTANCE;
                    coroutine.invokeSuspend(unit);
                    return unit;
                }
            case 6:
                {
                    RefreshDataCoroutine coroutine = (RefreshDataCoroutine) create(coroutineScopeRef, continuation);
                    Unit unit = Unit.INSTANCE;
                    coroutine.invokeSuspend(unit);
                    return unit;
                }
            case 7:
                {
                    RefreshDataCoroutine coroutine = (RefreshDataCoroutine) create(coroutineScopeRef, continuation);
                    Unit unit = Unit.INSTANCE;
                    coroutine.invokeSuspend(unit);
                    return unit;
                }
        }
        RefreshDataCoroutine coroutine = (RefreshDataCoroutine) create(coroutineScopeRef, continuation);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int kind = this.kind;
        Unit unitValue = Unit.INSTANCE;
        MainActivity activity = this.activity;
        // Every branch except kind 4 touches the activity's views, so those kinds have to run on
        // the main thread.
        switch (kind) {
            case 0:
                {
                    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                    CommonUtils.throwIfFailure(obj);
                    boolean sortType = SharedState.sortedFlag;
                    // The shared static list object itself is handed over; this class neither
                    // copies nor clears it.
                    activity.setRecentFiles(SharedState.pendingFiles);
                    // Tabs are rebuilt before navigation is set up and the loading view is hidden,
                    // and every list-loading branch keeps this order.
                    activity.setupTabs(0);
                    activity.setupNavigation();
                    activity.hideLoading();
                    return unitValue;
                }
            case 1:
                {
                    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                    CommonUtils.throwIfFailure(obj);
                    boolean sortType = SharedState.sortedFlag;
                    activity.setRecentFiles(SharedState.pendingFiles);
                    activity.setupTabs(0);
                    activity.setupNavigation();
                    activity.hideLoading();
                    return unitValue;
                }
            case 2:
                {
                    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                    CommonUtils.throwIfFailure(obj);
                    boolean sortType = SharedState.sortedFlag;
                    activity.setRecentFiles(SharedState.pendingFiles);
                    activity.setupTabs(0);
                    // Kind 2 alone posts a SORTED_TYPE Intent on the default EventBus, after the
                    // tabs are set up and before navigation.
                    EventBus.getDefault().post(new Intent("SORTED_TYPE"));
                    activity.setupNavigation();
                    activity.hideLoading();
                    return unitValue;
                }
            case 3:
                {
                    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                    CommonUtils.throwIfFailure(obj);
                    boolean sortType = SharedState.sortedFlag;
                    activity.setRecentFiles(SharedState.pendingFiles);
                    activity.setupTabs(0);
                    activity.setupNavigation();
                    activity.hideLoading();
                    return unitValue;
                }
            case 4:
                {
                    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                    CommonUtils.throwIfFailure(obj);
                    // Kind 4 does no list work; it gets the Glide instance for the activity and
                    // clears its disk cache.
                    com.bumptech.glide.Glide glide = com.bumptech.glide.Glide.get(activity);
                    glide.getClass();
                    char[] charTable = "0123456789abcdef".toCharArray();
                    // Clears the image disk cache; only allowed off the main thread.
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        glide.clearDiskCache();
                    } else {
                        // This is thrown when kind 4 runs on the main looper, so kind 4 must be
                        // launched on a background dispatcher; the error leaves through invoke.
                        throw new IllegalArgumentException("You must call this method on a background thread");
                    }
                    return unitValue;
                }
            case 5:
                {
                    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                    CommonUtils.throwIfFailure(obj);
                    ((MainActivityBinding) activity.binding).swipeRefresh.setRefreshing(false);
                    boolean sortType = SharedState.sortedFlag;
                    activity.setRecentFiles(SharedState.pendingFiles);
                    // Kind 5 keeps the tab that is currently selected instead of going back to tab
                    // 0. getSelectedTabPosition returns -1 when no tab is selected, and that value
                    // is passed on unchanged.
                    activity.setupTabs(((MainActivityBinding) activity.binding).tabLayout.getSelectedTabPosition());
                    activity.setupNavigation();
                    activity.hideLoading();
                    return unitValue;
                }
            case 6:
                {
                    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                    CommonUtils.throwIfFailure(obj);
                    boolean sortType = SharedState.sortedFlag;
                    activity.setRecentFiles(SharedState.pendingFiles);
                    activity.setupTabs(0);

                    activity.setupNavigation();
                    activity.hideLoading();
                    return unitValue;
                }
            case 7:
                {
                    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                    CommonUtils.throwIfFailure(obj);

                    ((MainActivityBinding) activity.binding).swipeRefresh.setRefreshing(false);
                    boolean sortType = SharedState.sortedFlag;

                    activity.setRecentFiles(SharedState.pendingFiles);
                    // Kind 7 matches kinds 0, 1, 3 and 6 apart from the spinner stop and two debug
                    // log lines around setupTabs.
                    Log.d("ContentValues", "CheckkkkData3");
                    activity.setupTabs(0);
                    Log.d("ContentValues", "CheckkkkData4");
                    activity.setupNavigation();

                    activity.hideLoading();
                    return unitValue;
                }
            default:
                {
                    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                    CommonUtils.throwIfFailure(obj);
                    ((MainActivityBinding) activity.binding).swipeRefresh.setRefreshing(false);
                    boolean sortType = SharedState.sortedFlag;
                    activity.setRecentFiles(SharedState.pendingFiles);
                    activity.setupTabs(((MainActivityBinding) activity.binding).tabLayout.getSelectedTabPosition());
                    activity.setupNavigation();
                    activity.hideLoading();
                    activity.setLoadingInProgress(false);
                    return unitValue;
                }
        }
    }
}
