/*
 * Bundles deferred calls that each need three captured values behind one Function0, with kind
 * choosing which call invoke makes and how it casts the three objects. Kind 0 asks an editor
 * session for the rectangles between two positions, 1 shares a converted file and 2 runs a sheets
 * export unlock. Kind 3 writes WorkManager progress for one work request inside a database
 * transaction. Kind 4 stores a freshly loaded interstitial ad, and any other kind stores a loaded
 * app-open ad, both in PagHelper's static fields.
 */
package com.sysafen.ezteditor.core.engine;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.work.Data;
import androidx.work.Logger;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkProgress;
import androidx.work.impl.model.WorkProgressDao;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.WorkProgressUpdater;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.sysafen.ezteditor.feature.formatconvert.FormatConvertFragment;
import com.sysafen.ezteditor.feature.formatconvert.FormatConvertResult;
import com.sysafen.ezteditor.feature.sheets.SheetsFragment;

import ads.fallback.AdType;

import app.pangle.PagHelper;


import kotlin.jvm.functions.Function0;

import java.util.UUID;

import kotlin.Unit;

/**
 * Merged lambda with three captured values; {@code kind} selects the call.
 */
public final class EngineDeferredAction implements Function0 {
    public final int kind;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    /**
     * Keeps all three objects untyped; their runtime types must match what the chosen branch casts
     * them to.
     */
    public EngineDeferredAction(int kind, Object firstArg, Object secondArg, Object thirdArg) {
        this.kind = kind;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return EditorSession.loadRangeRects((EditorSession) firstArg, (DocPosition) secondArg, (DocPosition) thirdArg);
            case 1:
                ((FormatConvertFragment) firstArg).shareConvertedFile((FragmentActivity) secondArg, (FormatConvertResult) thirdArg); return Unit.INSTANCE;
            case 2:
                SheetsFragment.unlockExport2((SheetsFragment) firstArg, (FragmentActivity) secondArg, (Function0) thirdArg); return Unit.INSTANCE;
            case 3:
                WorkProgressUpdater updater = (WorkProgressUpdater) firstArg;
                UUID uuid = (UUID) secondArg;
                Data outputData = (Data) thirdArg;
                // The WorkSpec lookup and the progress row both use the UUID's string form as
                // their key.
                String workSpecId = uuid.toString();
                Logger logger = Logger.get();
                String tag = Logger.tagWithPrefix("WorkProgressUpdater");
                logger.debug(tag, "Updating progress for " + uuid + " (" + outputData + ")");
                WorkDatabase workDatabase = WorkManagerImpl.getInstance().getWorkDatabase();
                // The outer transaction groups the WorkSpec read, the state check and the progress
                // insert, so they commit or roll back together.
                workDatabase.beginTransaction();
                try {
                    WorkSpec workSpec = workDatabase.workSpecDao().getWorkSpec(workSpecId);
                    // A missing WorkSpec throws with a message tying it to progress being set
                    // after the worker returned its result; the catch below logs it and rethrows.
                    if (workSpec == null) {
                        throw new IllegalStateException("Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
                    }
                    // Progress is stored only while the work is RUNNING; any other state is logged
                    // and skipped, yet the outer transaction is still marked successful.
                    if (workSpec.state == WorkInfo.State.RUNNING) {
                        WorkProgress progress = new WorkProgress(workSpecId, outputData);
                        WorkProgressDao progressDao = workDatabase.workProgressDao();
                        workDatabase.assertNotSuspendingTransaction();
                        // This begin and end pair nests inside the outer transaction, so the
                        // insert only becomes permanent when the outer transaction ends
                        // successfully.
                        workDatabase.beginTransaction();
                        try {
                            progressDao.insert(progress);
                            workDatabase.setTransactionSuccessful();
                        } finally {
                            workDatabase.endTransaction();
                        }
                    } else {
                        Logger.get().warning(tag, "Ignoring setProgressAsync(...). WorkSpec (" + workSpecId + ") is not in a RUNNING state.");
                    }
                    workDatabase.setTransactionSuccessful();
                } catch (Throwable th) {
                    Logger.get().error(tag, "Error updating Worker progress", th);
                    throw th;
                } finally {
                    workDatabase.endTransaction();
                }
                // Returns null, unlike the ad kinds, which return Unit.INSTANCE.
                return null;
            case 4:
                PAGInterstitialAd interstitialAd = (PAGInterstitialAd) firstArg;
                String interPlacementId = (String) secondArg;
                Activity activity = (Activity) thirdArg;
                // Cleared before the ad is checked, so the flag reads false after every path
                // through this branch.
                PagHelper.mIsInterLoading = false;
                if (interstitialAd != null) {
                    // A loaded ad that canShowAd refuses for this activity is dropped, exactly as
                    // if no ad had loaded.
                    if (!PagHelper.canShowAd(activity, AdType.INTER)) {
                        interstitialAd = null;
                    }
                }
                PagHelper.mCurrentInterAd = interstitialAd;
                if (interstitialAd == null) {
                    // The placement is kept only together with an ad, so this path leaves
                    // mCurrentInterPlacementId null whenever mCurrentInterAd is null.
                    interPlacementId = null;
                }
                PagHelper.mCurrentInterPlacementId = interPlacementId;
                return Unit.INSTANCE;
            default:
                PAGAppOpenAd appOpenAd = (PAGAppOpenAd) firstArg;
                String openPlacementId = (String) secondArg;
                Activity activity2 = (Activity) thirdArg;
                // Mirrors the interstitial branch for app-open ads: the flag is cleared, a
                // non-null ad is dropped when canShowAd refuses APP_OPEN, and mCurrentOpenAd is
                // overwritten even with null.
                PagHelper.mIsOpenLoading = false;
                if (appOpenAd != null) {
                    if (!PagHelper.canShowAd(activity2, AdType.APP_OPEN)) {
                        appOpenAd = null;
                    }
                }
                PagHelper.mCurrentOpenAd = appOpenAd;
                if (appOpenAd == null) {
                    // The placement is kept only together with an ad, so mCurrentOpenPlacementId is null
                    // whenever mCurrentOpenAd is null.
                    openPlacementId = null;
                }
                PagHelper.mCurrentOpenPlacementId = openPlacementId;
                return Unit.INSTANCE;
        }
    }

}
