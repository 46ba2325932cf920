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
 * Search tab that lists the documents from AllFileViewModel's PDF stream, filtered as the user
 * types.
 */
public class SearchPDFFragment extends BaseBindingFragment<FragmentSearchFilePdfBinding, AllFileViewModel> {
    private static final int Merge_Request_CODE = 43;
    private MainRecycleViewAdapter mAdapter;
    private ArrayList<Document> items;
    private String textSearch = "";
    private SearchActivity homeActivity;


    @Override
    public void onAttach(Context context) {
        // The host must be a SearchActivity; any other host makes this cast throw.
        super.onAttach(context);
        this.homeActivity = (SearchActivity) context;
    }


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

        // The adapter is built on this empty list; the real data arrives later through setData.
        items = new ArrayList<>();
        if (hasStoragePermission()) {
            this.binding.lnlPermission.setVisibility(View.GONE);
        } else {
            this.binding.lnlPermission.setVisibility(View.VISIBLE);
        }
        setListView(items, true);

        model.getPDF().observe(this, new Observer<List<Document>>() {
            @Override
            public void onChanged(List<Document> documents) {

                try {
                    // Runs on every emission, including an empty one, so the swipe spinner and
                    // loading bar never stay on after a load.
                    binding.swiperefresh.setRefreshing(false);
                    binding.loadingBar.setVisibility(View.GONE);

                    // The emitted list must be an ArrayList. Items points at the same list, so the
                    // sort below also reorders items.
                    items = (ArrayList<Document>) documents;
                    if (items != null && items.size() > 0) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // Sorts in place, newest getTimeCreate first. Below API 24 the list
                            // keeps the order it was emitted in.
                            documents.sort((o1, o2) -> Long.compare(o2.getTimeCreate(), o1.getTimeCreate()));
                        }
                        binding.toDoEmptyView.setVisibility(View.GONE);
                    } else {
                        binding.toDoEmptyView.setVisibility(View.VISIBLE);
                    }

                    // Reads items when the runnable runs, not when it is posted, so a later
                    // emission that lands first is the one shown.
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

        viewModel.getIsGrantPermission().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // True hides the prompt and empty view and shows the loading bar until the PDF
                // observer clears it.
                if (aBoolean) {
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

    public void updateAds(NativeAd nativeAd) {
        // Ads can arrive before or after the fragment is attached, so calls outside that window
        // are ignored.
        if (isAdded()) {
            try {
                if (mAdapter != null)
                    mAdapter.updateAds(nativeAd);
            } catch (IndexOutOfBoundsException e) {
                // Do nothing.
            }
        }
    }

    public void removeAds() {
        if (isAdded()) {
            if (mAdapter != null)
                mAdapter.removeAds();
        }
    }

    private void setListView(List<Document> mList, boolean isList) {
        try {
            binding.rcvFile.scheduleLayoutAnimation();
            // With isList false only the refresh listener below is set.
            if (isList) {
                mAdapter = new MainRecycleViewAdapter(requireContext(), mList, requireActivity());
                mAdapter.setOnItemClickListener(new MainRecycleViewAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, Document value, int position) {
                        try {
                            File file = new File(value.getPath());
                            String fileType = getMimeType(file);
                            // Missing paths and directories do nothing, even though the type was
                            // read first.
                            if (!file.isFile()) {
                                return;
                            }
                            // getMimeType alone picks the branch. Only the exact string "pdf"
                            // opens the PDF viewer.
                            if (fileType.equals("pdf")) {
                                Uri contentUri = null;
                                try {
                                    // The authority must match the provider declared as package
                                    // name plus ".provider". If it does not resolve, a plain file
                                    // Uri is used instead.
                                    contentUri = FileProvider.getUriForFile(requireContext(),
                                            requireContext().getPackageName() + ".provider", file);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    contentUri = Uri.fromFile(file);
                                }
                                openFileConvert(contentUri, file.getAbsolutePath());
                            } else {
                                openFileOfficeConvert(file);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onItemLongClick(View view, File obj, int pos) {
                    }

                    @Override
                    public void onItemMenuClick(View view, Document value, int position) {
                        showBottomSheetDialog(value);
                    }
                });
                mAdapter.setClickFavoriteListener(new MainRecycleViewAdapter.OnClickFavoriteListener() {
                    @Override
                    public void onClickFavorite(Document document, int position) {
                        // A stale entry is removed from the model instead of being toggled.
                        if (new File(document.getPath()).exists()) {
                            setFavorite(document);
                        } else {
                            Toast.makeText(getContext(), R.string.notification_file_not_found, Toast.LENGTH_SHORT).show();
                            model.delete(document);
                        }
                    }
                });
                binding.rcvFile.setLayoutManager(new LinearLayoutManager(requireContext()));
                binding.rcvFile.setAdapter(mAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        binding.swiperefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The activity reloads every file type; the spinner stops when the next
                        // emission reaches the observer above.
                        homeActivity.loadAllFile();
                    }

                }
        );
    }

    private void setFavorite(Document document){
        // Toggles the flag and then persists it; the snackbar reports the new state.
        document.setFavorite(!document.isFavorite());
        model.update(document);
        if (document.isFavorite()) {
            Snackbar.make(binding.getRoot(), R.string.notification_add_favorite, Snackbar.LENGTH_SHORT).show();
        } else {
            Snackbar.make(binding.getRoot(), R.string.notification_remove_favorite, Snackbar.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void initData() {
        // This is a second observer on the same permission data; it shows the loading bar and
        // hides the prompt when granted.
        viewModel.getIsGrantPermission().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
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
                // Stays null until onAttach has run.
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
                // Kept so the icon click below knows whether there is text to clear.
                textSearch = s.toString();
                if (mAdapter.getFilter() != null)
                    mAdapter.getFilter().filter(s);
                // Empty text shows the search icon; any text turns it into a clear button.
                if (TextUtils.isEmpty(s.toString())) {
                    binding.ivSearchIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_search));
                } else {
                    binding.ivSearchIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_close_24));
                }
            }
        });
        binding.ivSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field calls afterTextChanged again, which resets the filter and the
                // icon.
                if (!TextUtils.isEmpty(textSearch)) {
                    binding.etSearch.setText("");
                }

            }
        });
    }

    @Override
    public void updateData() {

    }

}
