/*
 * Fragment that lists files from the shared view model's PDF list, with "PDF" filled into its
 * empty-state text. loadData builds an adapter over an empty list, wires pull-to-refresh and the
 * observers, then asks the shared view model to refresh so the result reaches them. Loading-state
 * handling goes to the image picker observer's modes 0 and 1, and the file list to a change
 * observer.
 */
package app.search;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.convert.search.SearchActivity;

import java.util.ArrayList;

import app.actions.BaseFileFragment;
import app.bridge.MultiHandler;
import app.delegate.TypedDelegate;
import app.chat.adapter.ChangeObserver;
import app.databinding.SearchFileBinding;
import app.files.FileListAdapter;
import app.handlers.MultiCallbackHolder;
import app.model.DelegateHolder;
import app.viewmodel.SearchViewModel;
import popup.EditTextWatcher;

public class PdfSearchFragment extends BaseFileFragment<SearchFileBinding, SearchViewModel> {
    public ArrayList files;
    public FileListAdapter adapter;
    public SearchActivity activity;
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
        // Mode 1 here and mode 0 in loadData both stay registered, so each loading change runs
        // both.
        viewModel.loading.observe(this, new ImagePickerObserver(this, 1));

        binding.grantButton.setOnClickListener(new PdfClickListener(this, 0));

        binding.searchEditText.addTextChangedListener(new EditTextWatcher(this, 3));

        binding.searchIcon.setOnClickListener(new PdfClickListener(this, 1));
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the host is this SearchActivity; until attach the field
        // is null and the permission button does nothing.
        activity = (SearchActivity) context;
    }

    @Override
    public final void loadData() {
        files = new ArrayList();
        if (hasStoragePermission()) {
            binding.mainContent.setVisibility(View.GONE);
        } else {
            binding.mainContent.setVisibility(View.VISIBLE);
        }
        ArrayList list = files;
        // A detached fragment makes requireContext or requireActivity throw; the catch leaves the
        // adapter null and the recycler without an adapter.
        try {
            this.binding.fileRecycler.scheduleLayoutAnimation();
            Context context = requireContext();
            FragmentActivity hostActivity = requireActivity();
            this.adapter = new FileListAdapter(context, list, hostActivity);
            adapter.listener = new TypedDelegate(this, 13);
            MultiHandler adHelper = new MultiHandler(this, 17);
            adapter.adHelper = adHelper;
            RecyclerView recycler = this.binding.fileRecycler;
            requireContext();
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            recycler.setLayoutManager(layoutManager);
            recycler = this.binding.fileRecycler;
            FileListAdapter fileAdapter = adapter;
            recycler.setAdapter(fileAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        binding.swipeRefresh.setOnRefreshListener(new DelegateHolder(this));
        try {
            // Runs after the adapter setup, so a failure there does not block it; lookup or format
            // errors are ignored.
            this.binding.emptyText.setText(String.format(getString(R.string.you_don_t_have_any_pdf), new Object[]{"PDF"}));
        } catch (Exception ignored) {
        }
        // Registered before refresh so the refreshed list reaches it; each further loadData call
        // adds another observer.
        sharedViewModel.pdfFiles.observe(this, new ChangeObserver(this, 7));
        viewModel.loading.observe(this, new ImagePickerObserver(this, 0));
        sharedViewModel.refresh();
    }
}
