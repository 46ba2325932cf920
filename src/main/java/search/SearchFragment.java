/*
 * Shows a searchable list of files with an optional native ad. setupViews wires the loading
 * observer, permission button, text watcher and clear icon. loadData rebuilds the list, adapter
 * and layout manager, observes the shared view model's file data and loading flag, then asks it to
 * refresh. loadAdIfNeeded either starts an ad load on a background thread or hands an already
 * loaded ad to the adapter. Both onDestroy and loadData destroy any held ad, and onAttach requires
 * a SearchActivity host.
 */
package search;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import ads.fallback.AdTaskRunner;

import app.actions.BaseFileFragment;

import app.ads.AdListenerWrapper;

import app.chat.adapter.ChangeObserver;

import app.databinding.SearchFileBinding;

import app.files.FileListAdapter;

import app.heartbeat.HeartBeatStore;

import app.instrument.InstrumentUtils;

import app.ui.DispatchListener;

import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.search.SearchActivity;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeAd;

import review.ReviewListener;

import pdf.editor.ui.PdfCallbackAdapter;

import popup.EditTextWatcher;

import java.util.ArrayList;

import app.viewmodel.SearchViewModel;

public class SearchFragment extends BaseFileFragment<SearchFileBinding, SearchViewModel> {
    /**
     * Replaced by a fresh empty list on every loadData call; the new adapter is built on this same
     * instance.
     */
    public ArrayList results;
    public FileListAdapter adapter;
    public SearchActivity activity;
    public NativeAd adView;
    /**
     * Current search text; it starts empty, which SearchClickListener treats as nothing to clear.
     */
    public String query = "";

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_search_file_pdf;
    }

    @Override
    public final Class<SearchViewModel> getViewModelClass() {
        return SearchViewModel.class;
    }

    @Override
    public final void setupViews() {
        // Kind 1 of VisibilityObserver: true shows the loading bar and hides the main content.
        viewModel.loading.observe(this, new VisibilityObserver(this, 1));
        binding.grantButton.setOnClickListener(new SearchClickListener(this, 0));
        binding.searchEditText.addTextChangedListener(new EditTextWatcher(this, 7));
        binding.searchIcon.setOnClickListener(new SearchClickListener(this, 1));
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any other activity.
        this.activity = (SearchActivity) context;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        NativeAd nativeAd = this.adView;
        if (nativeAd != null) {
            nativeAd.destroy();
            this.adView = null;
        }
    }

    @Override
    public final void loadData() {
        this.results = new ArrayList();
        NativeAd nativeAd = this.adView;
        // An ad from an earlier load is destroyed and cleared, so loadAdIfNeeded requests a new
        // one for the fresh list.
        if (nativeAd != null) {
            nativeAd.destroy();
            this.adView = null;
        }
        // This sets only a starting state; the loading observers change mainContent again whenever
        // the loading flag changes.
        if (hasStoragePermission()) {
            this.binding.mainContent.setVisibility(View.GONE);
        } else {
            this.binding.mainContent.setVisibility(View.VISIBLE);
        }
        ArrayList itemArrayList = this.results;
        // Adapter setup errors are printed and skipped, leaving the recycler without the new
        // adapter while the listeners below are still attached.
        try {
            this.binding.fileRecycler.scheduleLayoutAnimation();
            this.adapter = new FileListAdapter(requireContext(), itemArrayList, requireActivity());
            this.adapter.listener = new PdfCallbackAdapter(this);
            this.adapter.adHelper = new ReviewListener(this);
            this.binding.fileRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
            this.binding.fileRecycler.setAdapter(this.adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.binding.swipeRefresh.setOnRefreshListener(new HeartBeatStore(this));
        sharedViewModel.fileData.observe(this, new ChangeObserver(this, 8));
        this.viewModel.loading.observe(this, new VisibilityObserver(this, 0));
        // The refresh comes last so the observers registered above are already in place when new
        // data is posted.
        sharedViewModel.refresh();
    }

    /**
     * If reading the preferences throws, the exception is only printed and the ad is still loaded.
     */
    public final void loadAdIfNeeded() {
        // Premium users and users who removed ads get no native ad
        try {
            Context application = App.instance;
            // Both flags come from the same preferences file, named by the app_name string;
            // Premium must equal exactly 1 to skip ads.
            SharedPreferences preferences = application.getSharedPreferences(application.getString(mu.bruno.lib.R.string.app_name), 0);
            preferences.edit();
            int premium = preferences.getInt("Premium", 0);
            Context application1 = App.instance;
            SharedPreferences preferences1 = application1.getSharedPreferences(application1.getString(mu.bruno.lib.R.string.app_name), 0);
            preferences1.edit();
            boolean removeAd = preferences1.getBoolean("RemoveAd", false);
            if (premium == 1 || removeAd) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        NativeAd nativeAd = this.adView;
        // With no ad held, builds a loader whose callbacks go to DispatchListener and
        // AdListenerWrapper and runs it through AdTaskRunner on a new thread; this method returns
        // before any ad arrives.
        if (nativeAd == null) {
            AdLoader build = new AdLoader.Builder(requireContext(), InstrumentUtils.getNativeAdUnitId()).forNativeAd(new DispatchListener(this, 2)).withAdListener(new AdListenerWrapper(this, 6)).build();
            new Thread(new AdTaskRunner(build, 13)).start();
            return;
        }
        try {
            // An ad already held is reattached to the adapter, and any failure, such as a null
            // adapter, is ignored.
            this.adapter.setNativeAd(nativeAd);
        } catch (Exception unused) {
        }
    }
}
