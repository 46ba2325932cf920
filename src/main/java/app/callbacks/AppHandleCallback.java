/*
 * Serves one AppActivityHandle as several callbacks at once. Consent completion starts Mobile Ads
 * setup, a result either reloads the document or restarts MainActivity, and page and scroll events
 * from the office views update the preview list. openFileFinish wires up the loaded view: a Word
 * view gets a scroll layout and a Presentation gets a page listener, each through a fresh
 * AppHandleCallback, plus a 100 ms delayed task and a draw counter. Only onResult reads kind; the
 * listener methods behave the same for every kind.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import android.view.View;
import com.briteto.pdfreader.pdfviewer.AppActivityHandle;
import com.briteto.pdfreader.pdfviewer.v3.MainActivity;
import com.google.android.gms.ads.MobileAds;
import com.evtavo.office.macro.Application;
import com.evtavo.office.macro.OpenFileFinishListener;
import com.evtavo.office.pg.control.Presentation;
import com.evtavo.office.scroll.DefaultScrollHandle;
import com.evtavo.office.wp.control.Word;

import app.actions.ConsentCallback;
import app.ads.ResultCallback;
import app.databinding.ActivityBindingHolder;
import app.files.ItemSelectionHolder;

public final class AppHandleCallback implements Word.IUpdateScrollY, Presentation.PageChangeListener, ResultCallback, ConsentCallback, OpenFileFinishListener {
    /**
     * 2 and 3 reload the document in onResult; every other value, including the 0 and 1 given to
     * the listener instances in openFileFinish, restarts MainActivity there.
     */
    public final int kind;
    public final AppActivityHandle handle;

    public AppHandleCallback(AppActivityHandle appActivityHandle, int kind) {
        this.kind = kind;
        this.handle = appActivityHandle;
    }

    @Override // app.actions.ConsentCallback
    public final void onComplete() {
        Application application = AppActivityHandle.officeApp;
        AppActivityHandle appActivityHandle = this.handle;
        // Returns when the activity is finishing or destroyed.
        if (appActivityHandle.isFinishing() || appActivityHandle.isDestroyed()) {
            return;
        }
        Log.e("SplashScreen ", "initAdmobMediation: ");
        // AdInitListener kind 0 is the one tied to AppActivityHandle; the other activities in this
        // package pass 2 and 3.
        MobileAds.initialize(appActivityHandle, new AdInitListener(appActivityHandle, 0));
    }

    @Override // app.ads.ResultCallback
    public final void onResult(Boolean bool) {
        AppActivityHandle appActivityHandle = this.handle;
        switch (this.kind) {
            case 2:
                Application application = AppActivityHandle.officeApp;
                appActivityHandle.loadDocument();
                return;
            case 3:
                Application application2 = AppActivityHandle.officeApp;
                appActivityHandle.loadDocument();
                return;
            default:
                Application application3 = AppActivityHandle.officeApp;
                Intent intent = new Intent(appActivityHandle, MainActivity.class);
                                // CLEAR_TOP removes activities above an existing MainActivity in
                                // the task, and finish() then removes this one so that back does
                                // not return to it.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                appActivityHandle.startActivity(intent);
                appActivityHandle.finish();
                return;
        }
    }

    @Override // com.evtavo.office.pg.control.Presentation.PageChangeListener
    public final void onPageChange(int i) {
        Application application = AppActivityHandle.officeApp;
        AppActivityHandle appActivityHandle = this.handle;
        try {
            ItemSelectionHolder itemSelectionHolder = appActivityHandle.previewAdapter;
            // A null adapter skips the update; an exception from updatePage is printed, not
            // rethrown.
            if (itemSelectionHolder != null) {
                itemSelectionHolder.updatePage(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // com.evtavo.office.wp.control.Word.IUpdateScrollY
    public final void onScrollChanged(float f) {
        Application application = AppActivityHandle.officeApp;
        AppActivityHandle appActivityHandle = this.handle;
        try {
            // The page number minus one is what updatePage receives; if the view is not a Word,
            // the cast throws and the catch below prints it.
            int currentPageNumber = ((Word) AppActivityHandle.officeApp.getView()).getCurrentPageNumber() - 1;
            // touchStartX stores the last accepted scroll value, so changes of 0.02 or less are
            // ignored: from 0.50, f = 0.51 is dropped, while f = 0.53 is stored and goes on to the
            // page check.
            if (Math.abs(appActivityHandle.touchStartX - f) > 0.02d) {
                appActivityHandle.touchStartX = f;
                float page = currentPageNumber;
                // touchStartY holds the last page index sent, as a float; for example, page number
                // 3 gives index 2, and updatePage(2) runs only if touchStartY was not already 2.0.
                if (page != appActivityHandle.touchStartY) {
                    appActivityHandle.touchStartY = page;
                    ItemSelectionHolder itemSelectionHolder = appActivityHandle.previewAdapter;
                    if (itemSelectionHolder != null) {
                        itemSelectionHolder.updatePage(currentPageNumber);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // com.evtavo.office.macro.OpenFileFinishListener
    public final void openFileFinish() {
        AppActivityHandle appActivityHandle = this.handle;
        Application application = AppActivityHandle.officeApp;
        AppActivityHandle appActivityHandle2 = this.handle;
        // Built every time, but only used on the Word branch.
        DefaultScrollHandle defaultScrollHandle = new DefaultScrollHandle(appActivityHandle2, false);
        // A Word view gets the scroll handle and a Presentation a page listener; any other or null
        // view hides the preview.
        if (AppActivityHandle.officeApp.getView() == null || !(AppActivityHandle.officeApp.getView() instanceof Word)) {
            if (AppActivityHandle.officeApp.getView() == null || !(AppActivityHandle.officeApp.getView() instanceof Presentation)) {
                appActivityHandle.rvPreview.setVisibility(View.GONE);
            } else {
                ((Presentation) AppActivityHandle.officeApp.getView()).addOnPageChangeListener(appActivityHandle2, new AppHandleCallback(appActivityHandle2, 1));
                // new Handler() binds to the calling thread's Looper; the kind 2 task runs 100 ms
                // later.
                appActivityHandle2.mainHandler = new Handler();
                appActivityHandle2.mainHandler.postDelayed(new ActivityTaskRunnable(appActivityHandle2, 2), 100L);
                AppActivityHandle.officeApp.getView().getViewTreeObserver().addOnDrawListener(new ScrollDrawCounter(appActivityHandle2, 1));
            }
        } else {
            // Passes the binding's scrollContainer and a new AppHandleCallback, which implements
            // Word.IUpdateScrollY, to the scroll handle.
            defaultScrollHandle.setupLayout((Word) AppActivityHandle.officeApp.getView(), ((ActivityBindingHolder) appActivityHandle2.binding).scrollContainer, new AppHandleCallback(appActivityHandle2, 0), AppActivityHandle.officeApp);
            appActivityHandle2.mainHandler = new Handler();
            appActivityHandle2.mainHandler.postDelayed(new ActivityTaskRunnable(appActivityHandle2, 2), 100L);
            AppActivityHandle.officeApp.getView().getViewTreeObserver().addOnDrawListener(new ScrollDrawCounter(appActivityHandle2, 0));
        }
        try {
            String str = appActivityHandle2.extraMode;
            // Calling equals on the constant keeps a null extraMode from throwing; only
            // convert_pdf and sign schedule the kind 0 task after 500 ms on the main Looper.
            if ("convert_pdf".equals(str) || "sign".equals(str)) {
                new Handler(Looper.getMainLooper()).postDelayed(new ActivityTaskRunnable(appActivityHandle2, 0), 500L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
