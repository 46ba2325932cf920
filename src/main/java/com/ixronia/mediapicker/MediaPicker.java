package com.ixronia.mediapicker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import kotlin.Unit;
import mu.bruno.lib.imagepicker.builder.TedImagePicker;
import mu.bruno.lib.imagepicker.builder.TedImagePickerBaseBuilder;

/**
 * Opens the app's image picker for a fragment manager: a headless fragment added to it starts the
 * picker with its context, and the picked uri goes to the option's single callback.
 */
public final class MediaPicker {
    public static final String TAG = "MediaPicker";

    public static void pick(FragmentManager fragmentManager, MediaPickerOption option) {
        StartFragment fragment = new StartFragment();
        fragment.option = option;
        fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    /** Starts the pick once attached, then removes itself. */
    public static final class StartFragment extends Fragment {
        MediaPickerOption option;

        @Override
        public void onAttach(@NonNull Context context) {
            super.onAttach(context);
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // A fragment restored by the system has no option left to answer.
            if (option == null) {
                return;
            }
            MediaPickerOption pick = option;
            TedImagePickerBaseBuilder builder = TedImagePicker.with(context);
            builder.mediaType = pick.mediaType;
            builder.start(uri -> {
                if (pick.onSingle != null) {
                    pick.onSingle.accept(uri);
                }
                return Unit.INSTANCE;
            });
        }
    }
}
