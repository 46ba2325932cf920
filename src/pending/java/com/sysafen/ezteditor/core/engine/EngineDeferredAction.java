package com.sysafen.ezteditor.core.engine;

import android.app.Activity;
import android.os.Handler;

import androidx.fragment.app.p0_2;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkDatabase_Impl;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.sysafen.ezteditor.feature.formatconvert.FormatConvertFragment;
import com.sysafen.ezteditor.feature.formatconvert.FormatConvertResult;
import com.sysafen.ezteditor.feature.sheets.SheetsFragment;

import ads.fallback.AdType;

import app.pangle.PagHelper;

import e3.i0_2;
import e3.i_2;
import e3.w_2;

import kotlin.jvm.functions.Function0;

import java.util.UUID;

import tz.a0_2;

/**
 * Merged lambda with three captured values; {@code kind} selects the call.
 */
public final class EngineDeferredAction implements Function0 {
    public final int kind;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    /**
     * The argument types must match the casts in the case for kind, or invoke throws
     * ClassCastException.
     */
    public EngineDeferredAction(int kind, Object firstArg, Object secondArg, Object thirdArg) {
        this.kind = kind;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        Object thirdArg = this.thirdArg;
        Object secondArg = this.secondArg;
        Object firstArg = this.firstArg;
        // Kinds 5 and above, and negative ones, all take the app-open path.
        switch (i) {
            case 0:
                return EditorSession.loadRangeRects((EditorSession) firstArg, (DocPosition) secondArg, (DocPosition) thirdArg);
            case 1:
                return FormatConvertFragment.showResult((FormatConvertFragment) firstArg, (p0_2) secondArg, (FormatConvertResult) thirdArg);
            case 2:
                return SheetsFragment.unlockExport2((SheetsFragment) firstArg, (p0_2) secondArg, (Function0) thirdArg);
            case 3:
                o3.n updater = (o3.n) firstArg;
                UUID uuid = (UUID) secondArg;
                i_2 outputData = (i_2) thirdArg;
                // The string form is the key for the work-spec lookup, while the log line prints
                // the UUID itself.
                String uuid2 = uuid.toString();
                w_2 logger = w_2.e();
                String tag = o3.n.c;
                logger.a(tag, "Updating progress for " + uuid + " (" + outputData + ")");
                WorkDatabase workDatabase = updater.a;
                workDatabase.c();
                try {
                    n3.q_2 workSpec = workDatabase.w().j(uuid2);
                    // No spec for this id means progress arrived after the worker returned its
                    // Result, and that is an error.
                    if (workSpec == null) {
                        throw new IllegalStateException("Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
                    }
                    // Progress is stored only while the spec is RUNNING; in any other state it is
                    // logged and dropped, without throwing.
                    if (workSpec.b == i0_2.RUNNING) {
                        n3.l_2 progress = new n3.l_2(uuid2, outputData);
                        n3.m progressDao = workDatabase.v();
                        i2.u_2 progressDatabase = (WorkDatabase_Impl) progressDao.a;
                        progressDatabase.b();
                        progressDatabase.c();
                        try {
                            ((f9.b) progressDao.b_4).k(progress);
                            progressDatabase.o();
                        } finally {
                            progressDatabase.j();
                        }
                    } else {
                        w_2.e().h(tag, "Ignoring setProgressAsync(...). WorkSpec (" + uuid2 + ") is not in a RUNNING state.");
                    }
                    workDatabase.o();
                } catch (Throwable th) {
                    w_2.e().d(tag, "Error updating Worker progress", th);
                    throw th;
                } finally {
                    workDatabase.j();
                }
                // Returns null, unlike the ad kinds, which return a0_2.a.
                return null;
            case 4:
                PAGInterstitialAd pAGInterstitialAd = (PAGInterstitialAd) firstArg;
                String str2 = (String) secondArg;
                Activity activity = (Activity) thirdArg;
                // The loading flag is cleared first, whether or not an ad arrived.
                PagHelper.mIsInterLoading = false;
                if (pAGInterstitialAd != null) {
                    Handler handler = PagHelper.mainHandler;
                    // An ad that canShowAd rejects is dropped and treated as if none had loaded.
                    if (!PagHelper.canShowAd(activity, AdType.INTER)) {
                        pAGInterstitialAd = null;
                    }
                }
                PagHelper.mCurrentInterAd = pAGInterstitialAd;
                if (pAGInterstitialAd == null) {
                    // The placement is kept only together with an ad, so this path leaves
                    // mCurrentInterPlacementId null whenever mCurrentInterAd is null.
                    str2 = null;
                }
                PagHelper.mCurrentInterPlacementId = str2;
                return a0_2.a;
            default:
                PAGAppOpenAd pAGAppOpenAd = (PAGAppOpenAd) firstArg;
                String str3 = (String) secondArg;
                Activity activity2 = (Activity) thirdArg;
                // The loading flag is cleared first, whether or not an ad arrived.
                PagHelper.mIsOpenLoading = false;
                if (pAGAppOpenAd != null) {
                    Handler handler2 = PagHelper.mainHandler;
                    // An ad that canShowAd rejects is dropped and treated as if none had loaded.
                    if (!PagHelper.canShowAd(activity2, AdType.APP_OPEN)) {
                        pAGAppOpenAd = null;
                    }
                }
                PagHelper.mCurrentOpenAd = pAGAppOpenAd;
                if (pAGAppOpenAd == null) {
                    // The placement is kept only together with an ad, so mCurrentOpenPlacementId is null
                    // whenever mCurrentOpenAd is null.
                    str3 = null;
                }
                PagHelper.mCurrentOpenPlacementId = str3;
                return a0_2.a;
        }
    }

}
