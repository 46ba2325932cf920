/*
 * Lets the user pick images from a three-column grid, with a horizontal strip above or below it
 * that the preview adapter fills. setUpData runs LoadTask off the main thread, passes the result
 * to the view model and observes the view model's image list. setUpView builds the grid adapter
 * from whatever list the view model holds at that moment. It also restores the chosen positions
 * that onSaveInstanceState stored and picks a banner or a native ad for the bottom slot, which
 * onResume sets up again for banners.
 */
package com.briteto.pdfreader.pdfviewer.imagepicker;

import app.chat.adapter.MultiTypeAdapter;

import app.ads.NativeAdLoader;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.tasks.BackPressCallback;

import app.actions.BaseActivity;

import callbacks.ResultConsumer;

import com.bumptech.glide.c_2;
import com.briteto.pdfreader.pdfviewer.R;

import app.databinding.ImagePickerBinding;

import imagepicker.ActivityRef;
import imagepicker.GridSpacingDecoration;
import imagepicker.ImagePickCallback;
import imagepicker.ImagePickerAdapter;
import imagepicker.ImagePickerClickListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;

import app.search.ImagePickerObserver;

import review.ReviewListener;

import converters.InsetsHandler;

import tasks.LoadTask;

import app.viewmodel.ImagePickerViewModel;

public class ImagePickerActivity extends BaseActivity
        implements ActivityRef {
    public static final int INITIAL_POSITION;
    public DragSelectRecyclerView recyclerView;
    /**
     * True when the bottom ad slot shows a banner; set once in setUpView and read again in
     * onResume.
     */
    public boolean useBanner;
    public MultiTypeAdapter previewAdapter;
    public ImagePickerAdapter imageAdapter;
    public ArrayList images = new ArrayList<>();
    public final ArrayList selectedImages = new ArrayList<>();
    public boolean selectionEnabled = false;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_image_picker;
    }

    @Override
    public final Class<ImagePickerViewModel> getViewModel() {
        return ImagePickerViewModel.class;
    }

    @Override
    public final void setUpData() {
        ImagePickerViewModel imagePickerViewModel = (ImagePickerViewModel) viewModel;
        // load the images in the background and hand the result to the view model on the main thread
        Single loadImages = Single.fromCallable(new LoadTask(this, 13)).subscribeOn(Schedulers.io());
        Scheduler mainThread = AndroidSchedulers.mainThread();
        loadImages.observeOn(mainThread).subscribe(new ResultConsumer(imagePickerViewModel, 12));
        ((ImagePickerViewModel) viewModel).images.observe(this, new ImagePickerObserver(this, 2));
        MultiTypeAdapter adapter = new MultiTypeAdapter(3);
        // The preview adapter starts with an empty item list, so the horizontal strip stays blank
        // until items are added to it.
        adapter.items = new ArrayList<>();
        previewAdapter = adapter;
        ((ImagePickerBinding) binding).fileRecycler.setAdapter(adapter);
        ((ImagePickerBinding) binding).fileRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // ImagePickCallback is given this activity, so events from the preview strip are routed
        // back here.
        previewAdapter.callback = new ImagePickCallback(this);
        ((ImagePickerBinding) binding).emptyIcon.setOnClickListener(new ImagePickerClickListener(this, 0));
        ((ImagePickerBinding) binding).emptyText.setOnClickListener(new ImagePickerClickListener(this, 1));
    }

    @Override
    public final void setUpView(Bundle savedInstanceState) {
        setStatusBar(Color.parseColor("#F3F5F9"));
        EdgeToEdge.enable(this);

        View main = findViewById(R.id.ll_main);
        InsetsHandler indicatorUtils = new InsetsHandler(13);

        // applies the window insets listener to the root layout
        ViewCompat.setOnApplyWindowInsetsListener(main, indicatorUtils);
        // An empty result or "banner" selects the banner; any other value, such as "native", sends
        // the slot to the native-ad branch below.
        final String ad = c_2.v(this, "bottom_ads");
        if (TextUtils.isEmpty(ad)) {
            useBanner = true;
        } else {
            if (ad.equals("banner")) {
                useBanner = true;
            } else {
                useBanner = false;
            }
        }
        // LiveData.getValue returns only a value that has already been set, so this is null if the
        // background load has not delivered yet; the adapter is built from that snapshot.
        ArrayList mediaFiles = (ArrayList) ((ImagePickerViewModel) viewModel).images.getValue();
        imageAdapter = new ImagePickerAdapter(this, mediaFiles);
        imageAdapter.activity = this;
        // Restores the selection after recreation: a null stored list becomes an empty one, while
        // a real list makes the adapter refresh its button state to match.
        if (savedInstanceState != null && savedInstanceState.containsKey("selected_indices")) {
            imageAdapter.selectedPositions = (ArrayList) savedInstanceState.getSerializable("selected_indices");
            if (imageAdapter.selectedPositions == null)
                imageAdapter.selectedPositions = new ArrayList();
            else
                imageAdapter.updateButtonState();
        }
        // Only a positive extra sets a cap: with 5 the adapter allows five picks, while a missing
        // extra (-1) or 0 leaves the adapter's own limit in place.
        int maxSelection = getIntent().getIntExtra("extra_max_selection", -1);

        if (maxSelection > 0) {
            imageAdapter.maxSelection = maxSelection;
        }

        recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new GridSpacingDecoration());
        recyclerView.setAdapter(imageAdapter);


        Log.e("xxx", "ImagePickerActivity: ");
        // The banner path hides the shimmer placeholder before filling frameContainer; the native
        // path hands the same container to NativeAdLoader with a ReviewListener for its callbacks.
        if (useBanner) {
            ((ImagePickerBinding) binding).shimmerLayout.setVisibility(View.GONE);
            initBanner(((ImagePickerBinding) binding).frameContainer);
        } else {
            NativeAdLoader.loadNativeAd(this, ((ImagePickerBinding) binding).frameContainer, new ReviewListener(this));
        }
        // Registering with this as lifecycle owner removes the callback automatically when the
        // activity is destroyed.
        getOnBackPressedDispatcher().
                addCallback(this, new BackPressCallback(this, 6));
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2404 && resultCode == RESULT_OK && data != null) {
            data.getData();
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        // Only the banner is set up again each time the activity returns to the front; a native ad
        // is loaded just once, in setUpView.
        if (useBanner) {
            ((ImagePickerBinding) binding).shimmerLayout.setVisibility(View.GONE);
            initBanner(((ImagePickerBinding) binding).frameContainer);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that setUpView reads, so the chosen positions survive rotation
        // and process recreation.
        outState.putSerializable("selected_indices", imageAdapter.selectedPositions);
    }

    static {
        INITIAL_POSITION = 0;
    }
}
