/*
 * Routes LiveData updates to one of several screens, picked by the integer `type` given at
 * construction, with the `target` object as the screen to update. Type 0 merges a conversion task
 * into a list adapter, and type 1 forwards a page number. Types 2 to 6 react to a boolean fetch
 * result by starting GDPR setup once per target and then calling `resetAppOpenSuppression`. Type 7
 * and every other value refresh a search screen's result list and views. Each branch casts
 * `target` and `value` to the types it expects.
 */
package app.chat.adapter;

import android.util.Log;

import android.view.View;
import androidx.lifecycle.Observer;

import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.AppActivityHandle;
import com.briteto.pdfreader.pdfviewer.HandleHancomActivity;
import com.briteto.pdfreader.pdfviewer.HandleOtherActivity;
import com.briteto.pdfreader.pdfviewer.HandlePDFActivity;
import com.briteto.pdfreader.pdfviewer.SplashScreen;
import com.briteto.pdfreader.pdfviewer.convert.ConvertActivity;
import com.evtavo.office.macro.Application;
import com.evtavo.office.pg.control.Presentation;

import java.util.ArrayList;
import java.util.List;

import ads.fallback.AdTaskRunner;
import app.databinding.SearchFileBinding;
import app.search.PdfSearchFragment;
import callbacks.ActivityCallback;
import search.SearchFragment;
import sorting.SortComparator;
import com.briteto.pdfreader.pdfviewer.convert.room.entity.ConvertSpec;

/**
 * Observer whose behaviour is selected by {@code type}; {@code target} is the owning object.
 */
public final class ChangeObserver implements Observer {

    /**
     * Picks the branch in `onChanged`. Values 0 to 7 each have their own case, and any other value
     * falls to the `SearchFragment` branch.
     */
    public final int type;

    /**
     * Must match the type the chosen branch casts it to, or `onChanged` throws
     * `ClassCastException` at the cast. For types 2 to 6 that exception is caught and dropped
     * silently.
     */
    public final Object target;

    public ChangeObserver(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Returns at the end of each case, so no branch falls through into the next.
     */
    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0:
                // A null task is ignored. Otherwise the adapter's own backing list is changed in
                // place, so the notify call after each change is what keeps the RecyclerView in
                // step.
                ConvertActivity convertActivity = (ConvertActivity) target;
                ConvertSpec conversionTask = (ConvertSpec) value;
                if (conversionTask != null) {
                    ArrayList arrayList = (ArrayList) convertActivity.listAdapter.items;
                    // Replace an existing task with the same id, otherwise insert it at the top.
                    for (int i = 0; i < arrayList.size(); i++) {
                        // Tasks are matched by uuid only. With three items and a match at index 2,
                        // the item is replaced and only row 2 is redrawn. With no match, the new
                        // task becomes row 0 and the old rows shift down by one.
                        if (((ConvertSpec) arrayList.get(i)).getUuid().equals(conversionTask.getUuid())) {
                            arrayList.set(i, conversionTask);
                            convertActivity.listAdapter.notifyItemChanged(i);
                            return;
                        }
                    }
                    arrayList.add(0, conversionTask);
                    convertActivity.listAdapter.notifyItemInserted(0);
                    return;
                }
                return;
            case 1:
                // The value is passed on unchecked, so a null Integer fails on unboxing.
                ((Presentation.PageChangeListener) target).onPageChange((Integer) value);
                return;
            case 2:
                AppActivityHandle appActivityHandle = (AppActivityHandle) target;
                Boolean fetched = (Boolean) value;
                Application application = AppActivityHandle.officeApp;
                try {
                    Log.d("SplashScreen ", "isFetched:" + fetched);
                    // A null or false result returns at once, so `resetAppOpenSuppression` runs
                    // only after a true result.
                    if (fetched == null || !fetched.booleanValue()) {
                        return;
                    }
                    // The flag is set before `initGdpr`, so later true emissions do not start GDPR
                    // setup again. If the view is not ready yet, neither branch runs and nothing
                    // happens apart from the reset below.
                    if (!appActivityHandle.isConfigHandled && appActivityHandle.isViewReady) {
                        appActivityHandle.isConfigHandled = true;
                        appActivityHandle.initGdpr();
                    } else if (appActivityHandle.isConfigHandled) {
                        Log.d("SplashScreen ", "Remote Config already processed or view not ready yet. Skipping.");
                    }
                    // Runs on every true result, including when setup was skipped because it had
                    // already run.
                    App.instance.resetAppOpenSuppression();
                    return;
                } catch (Exception e) {
                    return;
                }
            case 3:
                // Types 3 to 6 repeat the type 2 logic, each with its own handled flag and
                // readiness flag on its target.
                HandleHancomActivity handleHancomActivity = (HandleHancomActivity) target;
                Boolean hancomFetched = (Boolean) value;
                try {
                    Log.d("SplashScreen ", "isFetched:" + hancomFetched);
                    if (hancomFetched == null || !hancomFetched.booleanValue()) {
                        return;
                    }
                    if (!handleHancomActivity.gdprStarted && handleHancomActivity.ready) {
                        handleHancomActivity.gdprStarted = true;
                        handleHancomActivity.initGdpr();
                    } else if (handleHancomActivity.gdprStarted) {
                        Log.d("SplashScreen ", "Remote Config already processed or view not ready yet. Skipping.");
                    }
                    App.instance.resetAppOpenSuppression();
                    return;
                } catch (Exception e) {
                    return;
                }
            case 4:
                HandleOtherActivity handleOtherActivity = (HandleOtherActivity) target;
                Boolean otherFetched = (Boolean) value;
                try {
                    Log.d("SplashScreen ", "isFetched:" + otherFetched);
                    if (otherFetched == null || !otherFetched.booleanValue()) {
                        return;
                    }
                    if (!handleOtherActivity.gdprStarted && handleOtherActivity.ready) {
                        handleOtherActivity.gdprStarted = true;
                        handleOtherActivity.initGdpr();
                    } else if (handleOtherActivity.gdprStarted) {
                        Log.d("SplashScreen ", "Remote Config already processed or view not ready yet. Skipping.");
                    }
                    App.instance.resetAppOpenSuppression();
                    return;
                } catch (Exception e) {
                    return;
                }
            case 5:
                HandlePDFActivity handlePDFActivity = (HandlePDFActivity) target;
                Boolean pdfFetched = (Boolean) value;
                try {
                    Log.d("SplashScreen ", "isFetched:" + pdfFetched);
                    if (pdfFetched == null || !pdfFetched.booleanValue()) {
                        return;
                    }
                    if (!handlePDFActivity.isRemoteConfigHandled && handlePDFActivity.isReadyToProceed) {
                        handlePDFActivity.isRemoteConfigHandled = true;
                        handlePDFActivity.initGdpr();
                    } else if (handlePDFActivity.isRemoteConfigHandled) {
                        Log.d("SplashScreen ", "Remote Config already processed or view not ready yet. Skipping.");
                    }
                    App.instance.resetAppOpenSuppression();
                    return;
                } catch (Exception e) {
                    return;
                }
            case 6:
                SplashScreen splashScreen = (SplashScreen) target;
                Boolean splashFetched = (Boolean) value;
                try {
                    Log.d("SplashScreen ", "isFetched:" + splashFetched);
                    if (splashFetched == null || !splashFetched.booleanValue()) {
                        return;
                    }
                    if (!splashScreen.gdprStarted && splashScreen.viewReady) {
                        splashScreen.gdprStarted = true;
                        splashScreen.initGdpr();
                    } else if (splashScreen.gdprStarted) {
                        Log.d("SplashScreen ", "Remote Config already processed or view not ready yet. Skipping.");
                    }
                    App.instance.resetAppOpenSuppression();
                    return;
                } catch (Exception e) {
                    return;
                }
            case 7:
                PdfSearchFragment pdfSearchFragment = (PdfSearchFragment) target;
                List list = (List) value;
                try {
                    // Stops both progress indicators before the list is checked, so they are
                    // hidden on empty results too.
                    pdfSearchFragment.binding.swipeRefresh.setRefreshing(false);
                    pdfSearchFragment.binding.loadingBar.setVisibility(View.GONE);
                    // The fragment keeps the same list object that is sorted below, so it sees the
                    // sorted order. A `List` that is not an `ArrayList` fails this cast, and the
                    // catch prints the stack trace.
                    pdfSearchFragment.files = (ArrayList) list;
                    // The permission layout shows only when
                    // there are no results.
                    if (list == null || ((ArrayList) list).isEmpty()) {
                        pdfSearchFragment.binding.permissionLayout.setVisibility(View.VISIBLE);
                    } else {
                        // Sorts in place with comparator mode 11, and only when there is at least
                        // one item.
                        list.sort(new SortComparator(11));
                        pdfSearchFragment.binding.permissionLayout.setVisibility(View.GONE);
                    }
                    // Posted to the recycler's message queue, so the callback runs after the
                    // current update returns rather than immediately.
                    pdfSearchFragment.binding.fileRecycler.post(new ActivityCallback(pdfSearchFragment, 4));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            // Every type not listed above ends up here, so a wrong type on a non-search target
            // fails at the cast below.
            default:
                SearchFragment searchFragment = (SearchFragment) target;
                List resultList = (List) value;
                try {
                    searchFragment.binding.swipeRefresh.setRefreshing(false);
                    searchFragment.binding.loadingBar.setVisibility(View.GONE);
                    searchFragment.results = (ArrayList) resultList;
                    // The `size() <= 0` test does the same job as the `isEmpty` check in case 7.
                    if (resultList == null || ((ArrayList) resultList).size() <= 0) {
                        searchFragment.binding.permissionLayout.setVisibility(View.VISIBLE);
                    } else {
                        // Uses comparator mode 20 here, where case 7 uses mode 11.
                        resultList.sort(new SortComparator(20));
                        searchFragment.binding.permissionLayout.setVisibility(View.GONE);
                    }
                    // Hands the follow-up work to the recycler's queue, as case 7 does, but
                    // through a different runner.
                    searchFragment.binding.fileRecycler.post(new AdTaskRunner(searchFragment, 12));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
        }
    }
}
