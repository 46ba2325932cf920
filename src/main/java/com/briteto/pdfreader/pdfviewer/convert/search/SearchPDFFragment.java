/*
 * Shows the shared view model's PDF list in a RecyclerView and narrows it with a text filter as
 * the user types. loadData builds the adapter on an empty list and then observes the shared
 * pdfFiles LiveData. On API 24+ each non-empty emission is sorted newest first, and every emission
 * is handed to the adapter through the recycler's message queue. A shared refresh is requested at
 * the end of loadData. Tapping a row opens the file, and the adapter's second callback toggles its
 * starred flag. Swipe-to-refresh and the missing-file case both ask for a new scan, while
 * setupViews wires the search box, its clear icon and the permission button.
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

/**
 * Search tab that lists the documents from SharedViewModel's PDF list, filtered as the user
 * types.
 */
public class SearchPDFFragment extends BaseFileFragment<SearchFileBinding, SearchViewModel> {
    private static final int Merge_Request_CODE = 43;
    /**
     * Created in setListView. The ad methods check it for null but the search watcher does not, so
     * it must exist before the user types.
     */
    private FileListAdapter mAdapter;
    /**
     * Holds the list object the shared view model last emitted, not a copy, so the in-place sort
     * below also reorders what the adapter receives.
     */
    private ArrayList<DocumentRecord> items;
    /**
     * The last text seen by the search watcher; the icon click reads it to decide whether there is
     * anything to clear.
     */
    private String textSearch = "";
    private SearchActivity homeActivity;


    /**
     * The cast throws ClassCastException if the fragment is attached to any host other than
     * SearchActivity; the reference is used only by the permission button.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.homeActivity = (SearchActivity) context;
    }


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

        // The adapter is built on this empty list; the real data arrives later through setItems.
        items = new ArrayList<>();
        // With storage permission mainContent starts hidden, otherwise visible; the loading
        // observer below shows it again once loading turns false.
        if (hasStoragePermission()) {
            this.binding.mainContent.setVisibility(View.GONE);
        } else {
            this.binding.mainContent.setVisibility(View.VISIBLE);
        }
        // Passing true builds and attaches the adapter; with false no adapter would be created.
        setListView(items, true);

        // Owned by the fragment, so LiveData stops delivering when it is destroyed and replays the
        // current value, if any, once the owner is active.
        sharedViewModel.pdfFiles.observe(this, new Observer<List<DocumentRecord>>() {
            @Override
            public void onChanged(List<DocumentRecord> documents) {

                try {
                    // Any emission, empty or not, stops both the swipe spinner and the loading
                    // bar.
                    binding.swipeRefresh.setRefreshing(false);
                    binding.loadingBar.setVisibility(View.GONE);

                    // The cast requires the emitted list to be an ArrayList; any other List type
                    // throws here, is caught below, and setItems is not posted.
                    items = (ArrayList<DocumentRecord>) documents;
                    // A null or empty emission shows permissionLayout instead of hiding it, and
                    // null is still passed to setItems below.
                    if (items != null && items.size() > 0) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // Sorts in place, newest lastModified first. Below API 24 the list
                            // keeps the order it was emitted in.
                            documents.sort((o1, o2) -> Long.compare(o2.lastModified, o1.lastModified));
                        }
                        binding.permissionLayout.setVisibility(View.GONE);
                    } else {
                        binding.permissionLayout.setVisibility(View.VISIBLE);
                    }

                    // setItems runs later from the recycler's message queue and reads the items
                    // field when it runs, not when it was posted.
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

        // True hides the content and permissionLayout and shows the bar. False only reveals
        // mainContent and leaves hiding the bar to the pdfFiles observer.
        viewModel.loading.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    binding.mainContent.setVisibility(View.GONE);
                    binding.permissionLayout.setVisibility(View.GONE);
                    binding.loadingBar.setVisibility(View.VISIBLE);
                } else {
                    binding.mainContent.setVisibility(View.VISIBLE);
                }
            }
        });
        // Its result arrives through the pdfFiles observer registered above.
        sharedViewModel.refresh();

    }

    public void updateAds(NativeAd nativeAd) {
        // Calls made while the fragment is detached, or before the adapter exists, are ignored; an
        // IndexOutOfBoundsException from setNativeAd is swallowed.
        if (isAdded()) {
            try {
                if (mAdapter != null)
                    mAdapter.setNativeAd(nativeAd);
            } catch (IndexOutOfBoundsException e) {
                // Do nothing.
            }
        }
    }

    public void removeAds() {
        if (isAdded()) {
            if (mAdapter != null)
                mAdapter.markAdUnavailable();
        }
    }

    /**
     * The refresh listener sits outside the try, so pull-to-refresh is installed even when isList
     * is false or building the adapter throws.
     */
    private void setListView(List<DocumentRecord> mList, boolean isList) {
        try {
            // Replays the recycler's layout animation on its next layout pass.
            binding.fileRecycler.scheduleLayoutAnimation();
            if (isList) {
                mAdapter = new FileListAdapter(requireContext(), mList, requireActivity());
                mAdapter.listener = new ItemActionListener() {
                    @Override
                    public void onItemDelete(DocumentRecord value) {
                        try {
                            File file = new File(value.path);
                            // Example: /storage/Docs/Report.PDF gives "PDF", which
                            // equalsIgnoreCase below matches, so the file goes to the PDF viewer.
                            String fileType = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
                            // Missing paths and directories return silently, with no message to
                            // the user.
                            if (!file.isFile()) {
                                return;
                            }
                            // getMimeType alone picks the branch. Only "pdf", in any letter
                            // case, opens the PDF viewer.
                            if (fileType.equalsIgnoreCase("pdf")) {
                                Uri contentUri = null;
                                try {
                                    // Needs a FileProvider declared under packageName +
                                    // ".provider". If the call throws, for example for a file
                                    // outside its configured paths, a plain file Uri is used
                                    // instead.
                                    contentUri = FileProvider.getUriForFile(requireContext(),
                                            requireContext().getPackageName() + ".provider", file);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    contentUri = Uri.fromFile(file);
                                }
                                openPdf(contentUri, file.getAbsolutePath());
                            } else {
                                openOfficeWithAd(file);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Empty, so long presses in this list do nothing.
                    public void onItemLongClick(View view, File obj, int pos) {
                    }

                    @Override
                    public void onItemShare(DocumentRecord value) {
                        showFileOptions(value);
                    }
                };
                // The adapter reports star taps through this second callback.
                mAdapter.adHelper = new ItemListener() {
                    @Override
                    public void onItemSelected(DocumentRecord document) {
                        // A stale entry is dropped by a rescan instead of being toggled.
                        if (new File(document.path).exists()) {
                            setFavorite(document);
                        } else {
                            Toast.makeText(getContext(), R.string.notification_file_not_found, Toast.LENGTH_SHORT).show();
                            sharedViewModel.refresh();
                        }
                    }
                };
                binding.fileRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
                binding.fileRecycler.setAdapter(mAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        binding.swipeRefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The shared view model rescans every file type; the spinner stops when the next
                        // emission reaches the observer above.
                        sharedViewModel.refresh();
                    }

                }
        );
    }

    /**
     * Flips starred on the same object the adapter holds, persists it with updateDocument, then
     * shows the snackbar for the new state.
     */
    private void setFavorite(DocumentRecord document){
        document.starred = !document.starred;
        sharedViewModel.updateDocument(document);
        if (document.starred) {
            Snackbar.make(binding.getRoot(), R.string.notification_add_favorite, Snackbar.LENGTH_SHORT).show();
        } else {
            Snackbar.make(binding.getRoot(), R.string.notification_remove_favorite, Snackbar.LENGTH_SHORT).show();
        }
    }


    @Override
    public void setupViews() {
        // A second loading observer next to the one in loadData; unlike that one, it never touches
        // permissionLayout.
        viewModel.loading.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    binding.loadingBar.setVisibility(View.VISIBLE);
                    binding.mainContent.setVisibility(View.GONE);
                } else {
                    binding.mainContent.setVisibility(View.VISIBLE);
                }
            }
        });

        binding.grantButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only forwards to the host activity, and does nothing if onAttach has not set it.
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
                // Stored before filtering so the icon click sees the same text.
                textSearch = s.toString();
                // mAdapter is dereferenced without a null check, so typing before setListView has
                // run would throw.
                if (mAdapter.getFilter() != null)
                    mAdapter.getFilter().filter(s);
                // Empty text shows the search glyph; any other text shows the close glyph, which
                // the click handler below uses to clear the box.
                if (TextUtils.isEmpty(s.toString())) {
                    binding.searchIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_search));
                } else {
                    binding.searchIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_close_24));
                }
            }
        });
        binding.searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText("") fires afterTextChanged again with empty text, which filters with an
                // empty query and restores the search glyph.
                if (!TextUtils.isEmpty(textSearch)) {
                    binding.searchEditText.setText("");
                }

            }
        });
    }

    public void updateData() {

    }

}
