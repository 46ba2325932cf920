/*
 * Fragment that lists files from the shared view model's XLS list, with "XLS" filled into its
 * empty-state text. loadData sets up the adapter over an empty list and pull-to-refresh, registers
 * the list and loading observers, then calls refresh so the result reaches them; setupViews wires
 * the permission button, the search field and its clear icon.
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
import app.databinding.SearchFileBinding;
import app.delegate.TypedDelegate;
import app.dispatch.DelegateHandler;
import app.files.FileListAdapter;
import app.model.DelegateHolder;
import app.viewmodel.SearchViewModel;
import popup.EditTextWatcher;

public class XlsSearchFragment extends BaseFileFragment<SearchFileBinding, SearchViewModel> {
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
        // This mode 2 observer and the mode 1 observer from loadData both stay registered on the
        // loading flag.
        viewModel.loading.observe(this, new XlsObserver(this, 2));

        binding.grantButton.setOnClickListener(new XlsClickListener(this, 0));

        binding.searchEditText.addTextChangedListener(new EditTextWatcher(this, 2));

        binding.searchIcon.setOnClickListener(new XlsClickListener(this, 1));
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails for any host other than this SearchActivity; the click listener reads
        // this field.
        activity = (SearchActivity) context;
    }

    @Override
    public final void loadData() {
        files = new ArrayList();
        if(hasStoragePermission())binding.mainContent.setVisibility(View.GONE);
        else binding.mainContent.setVisibility(View.VISIBLE);
        try {
            // Errors in the string lookup or format are swallowed, leaving the layout's text.
            this.binding.emptyText.setText(String.format(getString(R.string.you_don_t_have_any_pdf), new Object[]{"XLS"}));
        } catch (Exception unused) {
        }
        ArrayList list = files;
        // If the fragment is detached, requireContext or requireActivity throws and the catch
        // leaves the adapter null and the recycler without an adapter.
        try {
            this.binding.fileRecycler.scheduleLayoutAnimation();
            Context context = requireContext();
            FragmentActivity hostActivity = requireActivity();
            this.adapter = new FileListAdapter(context, list, hostActivity);
            adapter.listener = new TypedDelegate(this, 13);
            DelegateHandler adHelper= new DelegateHandler(this);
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
        // Lifecycle-bound observers registered before refresh; a second loadData call registers a
        // further pair.
        sharedViewModel.xlsFiles.observe(this, new XlsObserver(this, 0));
        viewModel.loading.observe(this, new XlsObserver(this, 1));
        sharedViewModel.refresh();
    }
}
