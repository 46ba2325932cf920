package com.ixronia.mediapicker.fragment;

import android.content.ContentUris;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ixronia.mediapicker.model.Album;
import com.ixronia.mediapicker.model.Media;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import app.dispatch.DispatchingCallable;
import app.gallery.MediaGridAdapter;
import app.pdf.callbacks.WatermarkPagerAdapter;
import app.picker.ItemListener;
import app.picker.databinding.PickerBtsBinding;
import app.selection.MediaSelection;
import app.util.FieldMath;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import mediahost.MediaHost;
import pickeroptions.PickerOptions;

/**
 * The media picker's bottom sheet (mp_fragment_bts_picker): a media tab and an album tab over the
 * device's albums, an album's own grid, a preview of one media, and the count of picked media. A
 * one-item picker answers at the first tap; a larger one answers with the first picked media when
 * its continue button is pressed. Closing it unpicked answers null.
 */
public class PickerFragment extends ItemListener implements AlbumSelectionListener {
    public PickerOptions options;
    public MediaHost host;
    public PickerBtsBinding binding;
    /** The device's albums; null until loaded. */
    public List<Album> albums;
    public Disposable loading;
    public boolean answered;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A picker restored by the system has no options left and just goes.
        if (options == null) {
            dismissAllowingStateLoss();
            return;
        }
        selection = new MediaSelection(options);
        host = new MediaHost(selection);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = PickerBtsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (options == null) {
            return;
        }
        binding.viewPager.setAdapter(new WatermarkPagerAdapter(this, getChildFragmentManager(), 1));
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        binding.dataLayout.getRoot().setVisibility(View.GONE);
        binding.mediaPreviewLayout.getRoot().setVisibility(View.GONE);
        binding.toolbar.setNavigationOnClickListener(v -> binding.dataLayout.getRoot().setVisibility(View.GONE));
        binding.mediaPreviewLayout.toolbar.setNavigationOnClickListener(
                v -> binding.mediaPreviewLayout.getRoot().setVisibility(View.GONE));
        binding.continueButton.setOnClickListener(v -> answer(selection.selected.isEmpty() ? null : selection.selected.get(0)));
        updateSelectionViews();
        loading = Single.fromCallable(new DispatchingCallable(this, requireContext().getApplicationContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> showAlbums((List<Album>) result), error -> showAlbums(Collections.emptyList()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loading != null) {
            loading.dispose();
        }
        binding = null;
    }

    /** Hands the loaded albums to every tab whose view exists; later tabs read them on creation. */
    public void showAlbums(List<Album> loaded) {
        albums = loaded;
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof BaseTabFragment) {
                ((BaseTabFragment) child).showAlbums(loaded);
            }
        }
    }

    /** Opens the grid of one album over the tabs; the toolbar's navigation closes it. */
    public void showDetailAlbum(Album album) {
        if (binding == null) {
            return;
        }
        binding.toolbar.setTitle(album.name);
        binding.dataLayout.tvEmptyMessage.setVisibility(View.GONE);
        binding.dataLayout.progressIndicator.setVisibility(View.GONE);
        binding.dataLayout.getRoot().setVisibility(View.VISIBLE);
        FieldMath.configureRecyclerView(binding.dataLayout.recyclerView, host, Collections.singletonList(album), this, this);
    }

    /** An album row of the other album list (ThumbnailHolder rows) opens the same grid. */
    @Override
    public void onAlbumSelected(Album album) {
        showDetailAlbum(album);
    }

    @Override
    public void onScaleClick(Media media) {
        if (binding == null) {
            return;
        }
        binding.mediaPreviewLayout.ivMedia.setImageURI(contentUri(media));
        binding.mediaPreviewLayout.btnSelect.setOnClickListener(v -> {
            binding.mediaPreviewLayout.getRoot().setVisibility(View.GONE);
            onItemClick(media);
        });
        binding.mediaPreviewLayout.getRoot().setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(Media media) {
        if (options.maxCount <= 1) {
            answer(media);
            return;
        }
        // A picked media is unpicked; another is picked while below the limit.
        if (!selection.selected.remove(media) && selection.selected.size() < options.maxCount) {
            selection.selected.add(media);
        }
        notifySelectionChanged();
        updateSelectionViews();
    }

    @Override
    public void notifySelectionChanged() {
        host.prepare();
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof MediaTabFragment) {
                ((MediaTabFragment) child).invalidateSelectedMedia();
            }
        }
        if (binding != null) {
            RecyclerView.Adapter adapter = binding.dataLayout.recyclerView.getAdapter();
            if (adapter instanceof MediaGridAdapter) {
                ((MediaGridAdapter) adapter).invalidateSelect();
            }
        }
    }

    @Override
    public void updateSelectionViews() {
        if (binding == null) {
            return;
        }
        int count = selection.selected.size();
        binding.tvSelectedItems.setText(count + "/" + options.maxCount);
        binding.continueButton.setEnabled(count > 0);
    }

    /** The picker's pager is a ViewPager, not a ViewPager2, so there is none to hold still. */
    @Override
    public Optional<ViewPager2> current() {
        return Optional.empty();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        answer(null);
    }

    /** Gives the result handler the media's uri (null when nothing was picked) once, then closes. */
    public void answer(Media media) {
        if (answered || options == null) {
            return;
        }
        answered = true;
        if (options.resultHandler != null) {
            options.resultHandler.onResult(media == null ? null : contentUri(media));
        }
        dismissAllowingStateLoss();
    }

    public static Uri contentUri(Media media) {
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, media.id);
    }
}
