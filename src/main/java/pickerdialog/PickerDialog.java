package pickerdialog;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import kotlin.Unit;

import mu.bruno.lib.imagepicker.builder.TedImagePicker;
import mu.bruno.lib.imagepicker.builder.TedImagePickerBaseBuilder;
import mu.bruno.lib.imagepicker.builder.type.MediaType;

import pickeroptions.PickerOptions;
import pickeroptions.PickerSource;

/**
 * The media picker shown under options.tag: once attached it opens the image picker for the
 * options' media, hands the picked uri (null when none was picked) to the options' result handler
 * and removes itself. A picker restored by the system has no options left and just goes.
 */
public final class PickerDialog extends DialogFragment {
    public PickerOptions options;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        PickerOptions pick = options;
        if (pick == null) {
            return;
        }
        TedImagePickerBaseBuilder builder = TedImagePicker.with(context);
        builder.mediaType = pick.source == PickerSource.IMAGE ? MediaType.IMAGE : MediaType.IMAGE_AND_VIDEO;
        builder.start(uri -> {
            if (pick.resultHandler != null) {
                pick.resultHandler.onResult(uri);
            }
            return Unit.INSTANCE;
        });
    }
}
