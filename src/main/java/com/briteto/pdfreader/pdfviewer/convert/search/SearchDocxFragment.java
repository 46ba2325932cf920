/*
 * Shows the document records emitted by the shared view model's docs LiveData as a searchable list
 * where each row can be opened, starred or given an options menu. loadData builds one
 * FileListAdapter over an empty list, registers observers and then asks the shared view model to
 * rescan. Each emission is sorted and handed to the adapter on a posted runnable. Text typed in
 * the search box drives the adapter's filter and swaps the search icon, and a tap on the icon
 * clears the text. The host must be a SearchActivity, whose checkStoragePermission the grant
 * button calls.
 */
package com.briteto.pdfreader.pdfviewer.convert.search;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.files.FileListAdapter;
import app.files.ItemActionListener;
import app.files.ItemListener;
import app.actions.BaseFileFragment;
import com.briteto.pdfreader.pdfviewer.R;
import app.databinding.SearchFileBinding;
import app.pdf.model.DocumentRecord;
import app.viewmodel.SearchViewModel;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SearchDocxFragment extends BaseFileFragment<SearchFileBinding, SearchViewModel> {

    /**
     * Null until setListView runs. The list emissions, the search filter and both ad methods all
     * go through this one instance.
     */
    private FileListAdapter mAdapter;
    private SearchActivity homeActivity;
    /**
     * Holds the latest search text, so the icon's click handler can tell whether there is text to
     * clear.
     */
    private String textSearch = "";
    private static final int Merge_Request_CODE = 43;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a SearchActivity, so this fragment can only
        // be attached to that activity.
        homeActivity = (SearchActivity) context;
    }

    /**
     * After the first emission this refers to the emitted list object itself, not a copy.
     */
    private ArrayList<DocumentRecord> items;

    @Override
    public Class<SearchViewModel> getViewModelClass() {
        return SearchViewModel.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_file_pdf;
    }

    @Override
    public void loadData() {
        items = new ArrayList<>();
        // With storage permission mainContent is hidden, and without it mainContent is shown.
        if (hasStoragePermission()) {
            binding.mainContent.setVisibility(View.GONE);
        } else {
            binding.mainContent.setVisibility(View.VISIBLE);
        }
        // The adapter is built once over an empty list. Later emissions replace its data through
        // setItems rather than building a new adapter.
        setListView(items, true);
        // Observed with this fragment as lifecycle owner, so updates arrive only while it is at
        // least started and stop when it is destroyed.
        sharedViewModel.docs.observe(this, new Observer<List<DocumentRecord>>() {
            @Override
            public void onChanged(List<DocumentRecord> documents) {
                try {
                    // The refresh spinner and loading bar are cleared on every emission, empty or
                    // not.
                    binding.swipeRefresh.setRefreshing(false);
                    binding.loadingBar.setVisibility(View.GONE);
                    // documents and items name the same list, so the in-place sort below also
                    // reorders what setItems receives.
                    items = (ArrayList<DocumentRecord>) documents;
                    // A null or empty list shows permissionLayout in place of the list.
                    if (items == null || items.size() <= 0) {
                        binding.permissionLayout.setVisibility(View.VISIBLE);
                    } else {
                        // List.sort exists only from API 24; below that the list keeps its arrival
                        // order. Sorting is newest first by lastModified, e.g. 2000 before 1000.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            documents.sort((item1, item2) -> Long.compare(item2.lastModified, item1.lastModified));
                        }
                        binding.permissionLayout.setVisibility(View.GONE);

                    }
                    // The adapter update runs later on the main thread's queue instead of inside
                    // this callback. A failure there is only logged.
                    binding.fileRecycler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                mAdapter.setItems(items);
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
        // This is one of two observers on loading in this class. When loading is true this one
        // also hides permissionLayout. When it is false both observers show mainContent.
        viewModel.loading.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean grantPermission) {
                if (grantPermission) {
                    binding.mainContent.setVisibility(View.GONE);
                    binding.permissionLayout.setVisibility(View.GONE);
                    binding.loadingBar.setVisibility(View.VISIBLE);
                } else {
                    binding.mainContent.setVisibility(View.VISIBLE);
                }
            }
        });
        // Called after the observers are registered. The rescan's result reaches the list through
        // the docs observer above.
        sharedViewModel.refresh();
    }

    @Override
    public void setupViews() {
        // This observer shows the loading bar and hides mainContent while loading is true, and
        // leaves permissionLayout untouched.
        viewModel.loading.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean grantPermission) {
                if (grantPermission) {
                    binding.loadingBar.setVisibility(View.VISIBLE);
                    binding.mainContent.setVisibility(View.GONE);
                } else {
                    binding.mainContent.setVisibility(View.VISIBLE);
                }
            }
        });


        // Has no effect when homeActivity is null, which is the case before onAttach.
        binding.grantButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (homeActivity != null) {
                    homeActivity.checkStoragePermission();
                }
            }
        });


        binding.searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Saved before filtering so the icon's click handler sees the same text.
                textSearch = s.toString();
                if (mAdapter.getFilter() != null) {
                    // Android's Filter.filter works on a worker thread and publishes its results
                    // on the main thread, so the list may update a moment after the keystroke.
                    mAdapter.getFilter().filter(s);
                }
                // For example, typing "a" shows the close icon, and clearing back to "" restores
                // the search icon.
                if (!TextUtils.isEmpty(s.toString())) {
                    binding.searchIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_close_24));
                } else {
                    binding.searchIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_search));
                }
            }
        });

        binding.searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting "" fires afterTextChanged again, which stores "", refilters with an
                // empty query and restores the search icon. With no text the tap does nothing.
                if (!TextUtils.isEmpty(textSearch)) {
                    binding.searchEditText.setText("");
                }
            }
        });
    }

    public void updateAds(NativeAd nativeAd) {
        // Skipped when the fragment is not attached. A null adapter is also skipped.
        if (isAdded()) {
            try {
                if (mAdapter != null){
                    // An IndexOutOfBoundsException from the adapter while inserting the ad is
                    // swallowed, leaving the list as it was.
                    mAdapter.setNativeAd(nativeAd);
                }
            } catch (IndexOutOfBoundsException ex) {
            }
        }

    }

    public void updateData() {

    }

    public void removeAds() {
        if (isAdded()) {
            if (mAdapter!=null) {
                // Only tells the adapter the ad is unavailable. The guards are the same as in
                // updateAds.
                mAdapter.markAdUnavailable();
            }
        }
    }

    private void setListView(List<DocumentRecord> mList, boolean isList) {
        try {
            binding.fileRecycler.scheduleLayoutAnimation();
            // Every call in this class passes true. With false only the refresh listener below
            // would be set.
            if (isList) {
                // requireContext and requireActivity throw IllegalStateException when detached.
                // The surrounding catch logs that, and mAdapter stays as it was.
                mAdapter = new FileListAdapter(requireContext(), mList, requireActivity());
                // Despite its name, onItemDelete opens the tapped file. PDFs go to openPdf and
                // every other extension goes to openOfficeWithAd.
                mAdapter.listener = new ItemActionListener() {
                    @Override
                    public void onItemDelete(DocumentRecord value) {
                        try {
                            File file = new File(value.path);
                            String mime = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
                            // A path that is missing or is a directory returns without opening
                            // anything.
                            if (!file.isFile()) {
                                return;
                            }
                            if (mime.equals("pdf")) {
                                Uri pathActivity;
                                try {
                                    pathActivity = FileProvider.getUriForFile(requireContext(), requireContext().getPackageName() + ".provider", file);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    pathActivity = Uri.fromFile(file);
                                }
                                openPdf(pathActivity, file.getAbsolutePath());
                            } else {
                                openOfficeWithAd(file);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onItemShare(DocumentRecord value) {
                        // Shows the option menu for the record through the base fragment.
                        showFileOptions(value);
                    }

                    // Has no body and no @Override, so a long press does nothing from here.
                    public void onItemLongClick(View view, File obj, int pos) {

                    }

                };
                // On selection, a record whose file still exists has its favorite flag toggled.
                mAdapter.adHelper = new ItemListener() {
                    @Override
                    public void onItemSelected(DocumentRecord document) {
                        // A file that no longer exists is dropped by a rescan instead of having
                        // its favorite flag toggled.
                        boolean fileExists = new File(document.path).exists();
                        if (!fileExists) {
                            Toast.makeText(getContext(), R.string.notification_file_not_found, Toast.LENGTH_SHORT).show();
                            sharedViewModel.refresh();
                            return;
                        }
                        setFavorite(document);
                    }
                };
                binding.fileRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
                binding.fileRecycler.setAdapter(mAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Set outside the try, so pull-to-refresh still works if adapter setup fails. The reload
        // rescans through the shared view model.
        binding.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                sharedViewModel.refresh();
            }
        });
    }

    private void setFavorite(DocumentRecord document) {
        // Flips the flag on the same object the adapter holds, then persists it. For example,
        // false becomes true and the "added" snackbar shows.
        document.starred = !document.starred;
        sharedViewModel.updateDocument(document);
        if (document.starred) {
            Snackbar.make(binding.getRoot(), R.string.notification_add_favorite, Snackbar.LENGTH_SHORT).show();
        } else {
            Snackbar.make(binding.getRoot(), R.string.notification_remove_favorite, Snackbar.LENGTH_SHORT).show();
        }
    }
}
