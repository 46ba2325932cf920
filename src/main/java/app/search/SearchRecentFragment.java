package app.search;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.briteto.pdfreader.pdfviewer.R;

import java.util.ArrayList;

import app.actions.BaseActivity;
import app.actions.BaseFileFragment;
import app.databinding.SearchFileBinding;
import app.delegate.TypedDelegate;
import app.files.FileListAdapter;
import app.viewmodel.SearchViewModel;
import popup.EditTextWatcher;

/**
 * Search tab for presentation files, the PPT tab of SearchActivity. Like the other tabs it lists
 * what the shared view model finds, through PptObserver, PptClickListener and EditTextWatcher
 * mode 4.
 */
public class SearchRecentFragment extends BaseFileFragment<SearchFileBinding, SearchViewModel> {
    public ArrayList files;
    public FileListAdapter adapter;
    public BaseActivity activity;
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
        viewModel.loading.observe(this, new PptObserver(this, 2));
        binding.grantButton.setOnClickListener(new PptClickListener(this, 0));
        binding.searchEditText.addTextChangedListener(new EditTextWatcher(this, 4));
        binding.searchIcon.setOnClickListener(new PptClickListener(this, 1));
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseActivity) context;
    }

    @Override
    public final void loadData() {
        files = new ArrayList();
        binding.mainContent.setVisibility(hasStoragePermission() ? View.GONE : View.VISIBLE);
        try {
            binding.emptyText.setText(String.format(getString(R.string.you_don_t_have_any_pdf), "PPT"));
        } catch (Exception unused) {
        }
        adapter = new FileListAdapter(requireContext(), files, requireActivity());
        // As in the other tabs, a row opens its file; the star toggles the favourite.
        adapter.listener = new TypedDelegate(this, 13);
        adapter.adHelper = new TypedDelegate(this, 13);
        binding.fileRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.fileRecycler.setAdapter(adapter);
        binding.swipeRefresh.setOnRefreshListener(() -> sharedViewModel.refresh());
        sharedViewModel.pptFiles.observe(this, new PptObserver(this, 0));
        viewModel.loading.observe(this, new PptObserver(this, 1));
        sharedViewModel.refresh();
    }
}
