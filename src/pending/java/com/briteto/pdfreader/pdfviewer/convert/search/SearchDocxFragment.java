package com.briteto.pdfreader.pdfviewer.convert.search;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.briteto.pdfreader.pdfviewer.Adapter.MainRecycleViewAdapter;
import com.briteto.pdfreader.pdfviewer.Base.BaseBindingFragment;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.databinding.FragmentSearchFilePdfBinding;
import com.briteto.pdfreader.pdfviewer.model.Document;
import com.briteto.pdfreader.pdfviewer.viewmodel.AllFileViewModel;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the DOCX documents from the view model, newest first, with a text filter, a favorite
 * toggle and pull-to-refresh. The host must be a SearchActivity, since onAttach casts the context
 * to it.
 */
public class SearchDocxFragment extends BaseBindingFragment<FragmentSearchFilePdfBinding, AllFileViewModel> {

    private MainRecycleViewAdapter mAdapter;
    private SearchActivity homeActivity;
    private String textSearch = "";
    private static final int Merge_Request_CODE = 43;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        homeActivity = (SearchActivity) context;
    }

    private ArrayList<Document> items;

    @Override
    protected Class<AllFileViewModel> getViewModel() {
        return AllFileViewModel.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_file_pdf;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        items = new ArrayList<>();
        if (hasStoragePermission()) {
            binding.lnlPermission.setVisibility(View.GONE);
        } else {
            binding.lnlPermission.setVisibility(View.VISIBLE);
        }
        // The adapter is built once over an empty list. Later emissions replace its data through
        // setData rather than building a new adapter.
        setListView(items, true);
        model.getDOCX().observe(this, new Observer<List<Document>>() {
            @Override
            public void onChanged(List<Document> documents) {
                try {
                    binding.swiperefresh.setRefreshing(false);
                    binding.loadingBar.setVisibility(View.GONE);
                    // items and documents are the same object, so the in-place sort below also
                    // reorders items. A list that is not an ArrayList fails this cast and lands in
                    // the catch below.
                    items = (ArrayList<Document>) documents;
                    if (items == null || items.size() <= 0) {
                        binding.toDoEmptyView.setVisibility(View.VISIBLE);
                    } else {
                        // List.sort exists only from API 24; below that the list keeps its arrival
                        // order. Sorting is newest first by timeCreate, e.g. 2000 before 1000.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            documents.sort((item1, item2) -> Long.compare(item2.getTimeCreate(), item1.getTimeCreate()));
                        }
                        binding.toDoEmptyView.setVisibility(View.GONE);

                    }
                    // The runnable reads the items field when it runs, not when it is posted. If
                    // two lists arrive before it runs, both posts apply the later one.
                    binding.rcvFile.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                mAdapter.setData(items);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
        // This observer and the one in initData both fire on each change; only this one also hides
        // the empty view. The value must not be null, because it is unboxed.
        viewModel.getIsGrantPermission().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean grantPermission) {
                if (grantPermission) {
                    binding.lnlPermission.setVisibility(View.GONE);
                    binding.toDoEmptyView.setVisibility(View.GONE);
                    binding.loadingBar.setVisibility(View.VISIBLE);
                } else {
                    binding.lnlPermission.setVisibility(View.VISIBLE);
                }
            }
        });
        model.setValue();
    }

    @Override
    protected void initData() {
        viewModel.getIsGrantPermission().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean grantPermission) {
                if (grantPermission) {
                    binding.loadingBar.setVisibility(View.VISIBLE);
                    binding.lnlPermission.setVisibility(View.GONE);
                } else {
                    binding.lnlPermission.setVisibility(View.VISIBLE);
                }
            }
        });


        binding.btnGrant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (homeActivity != null) {
                    homeActivity.checkStoragePermission();
                }
            }
        });


        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                textSearch = s.toString();
                // Every edit refilters the adapter, including the empty string, so clearing the
                // box goes through the same path.
                if (mAdapter.getFilter() != null) {
                    mAdapter.getFilter().filter(s);
                }
                // While there is text, the search icon doubles as a clear button.
                if (!TextUtils.isEmpty(s.toString())) {
                    binding.ivSearchIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_close_24));
                } else {
                    binding.ivSearchIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_search));
                }
            }
        });

        binding.ivSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(textSearch)) {
                    // Setting empty text fires afterTextChanged, which resets the filter and the
                    // icon.
                    binding.etSearch.setText("");
                }
            }
        });
    }

    /**
     * Does nothing once the fragment is detached. An out-of-range index from the adapter is
     * swallowed and the list is left as it is.
     */
    public void updateAds(NativeAd nativeAd) {
        if (isAdded()) {
            try {
                if (mAdapter != null){
                    mAdapter.updateAds(nativeAd);
                }
            } catch (IndexOutOfBoundsException ex) {
            }
        }

    }

    @Override
    public void updateData() {

    }

    public void removeAds() {
        if (isAdded()) {
            if (mAdapter!=null) {
                mAdapter.removeAds();
            }
        }
    }

    private void setListView(List<Document> mList, boolean isList) {
        try {
            binding.rcvFile.scheduleLayoutAnimation();
            if (isList) {
                mAdapter = new MainRecycleViewAdapter(requireContext(), mList, requireActivity());
                mAdapter.setOnItemClickListener(new MainRecycleViewAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, Document value, int position) {
                        try {
                            File file = new File(value.getPath());
                            String mime = getMimeType(file);
                            // Paths that are not a regular file, including directories and deleted
                            // files, are ignored.
                            if (!file.isFile()) {
                                return;
                            }
                            // A null from getMimeType throws here and is caught below. Any type
                            // other than "pdf" goes to the office viewer.
                            if (mime.equals("pdf")) {
                                Uri pathActivity;
                                try {
                                    // The authority must match the provider declared as the
                                    // package name plus ".provider". A file outside its configured
                                    // roots throws, and the plain file Uri is used instead.
                                    pathActivity = FileProvider.getUriForFile(requireContext(), requireContext().getPackageName() + ".provider", file);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    pathActivity = Uri.fromFile(file);
                                }
                                openFileConvert(pathActivity, file.getAbsolutePath());
                            } else {
                                openFileOfficeConvert(file);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onItemMenuClick(View view, Document value, int position) {
                        showBottomSheetDialog(value);
                    }

                    @Override
                    public void onItemLongClick(View view, File obj, int pos) {

                    }

                });
                mAdapter.setClickFavoriteListener(new MainRecycleViewAdapter.OnClickFavoriteListener() {
                    @Override
                    public void onClickFavorite(Document document, int position) {
                        // A file that no longer exists is removed from the model instead of having
                        // its favorite flag toggled.
                        boolean fileExists = new File(document.getPath()).exists();
                        if (!fileExists) {
                            Toast.makeText(getContext(), R.string.notification_file_not_found, Toast.LENGTH_SHORT).show();
                            model.delete(document);
                            return;
                        }
                        setFavorite(document);
                    }
                });
                binding.rcvFile.setLayoutManager(new LinearLayoutManager(requireContext()));
                binding.rcvFile.setAdapter(mAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Set outside the try, so pull-to-refresh still works if adapter setup fails. The reload
        // goes through the host activity.
        binding.swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                homeActivity.loadAllFile();
            }
        });
    }

    private void setFavorite(Document document) {
        // The flag is toggled first and then persisted, so the snackbar reports the new value.
        document.setFavorite(!document.isFavorite());
        model.update(document);
        if (document.isFavorite()) {
            Snackbar.make(binding.getRoot(), R.string.notification_add_favorite, Snackbar.LENGTH_SHORT).show();
        } else {
            Snackbar.make(binding.getRoot(), R.string.notification_remove_favorite, Snackbar.LENGTH_SHORT).show();
        }
    }
}
