package mu.bruno.lib.imagepicker.builder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.gun0912.tedpermission.TedPermissionResult;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import mu.bruno.lib.imagepicker.TedImagePickerActivity;
import mu.bruno.lib.imagepicker.builder.type.MediaType;
import mu.bruno.lib.imagepicker.builder.type.SelectType;
import result.StartResult;

/** Options of one pick; start opens TedImagePickerActivity, which hands the result to deliver. */
public class TedImagePickerBaseBuilder {
    /** The pick that the open picker answers. */
    public static TedImagePickerBaseBuilder current;

    private final Context context;
    public SelectType selectType = SelectType.SINGLE;
    public MediaType mediaType = MediaType.IMAGE;
    public String buttonText;
    public boolean buttonDrawableOnly;
    private Function1<? super Uri, Unit> onSelected;
    private Function1<? super List<? extends Uri>, Unit> onMultiSelected;

    public TedImagePickerBaseBuilder(Context context) {
        this.context = context;
    }

    public TedImagePickerBaseBuilder buttonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public TedImagePickerBaseBuilder buttonDrawableOnly(boolean buttonDrawableOnly) {
        this.buttonDrawableOnly = buttonDrawableOnly;
        return this;
    }

    public void start(Function1<? super Uri, Unit> onSelected) {
        this.onSelected = onSelected;
        startInternal(SelectType.SINGLE);
    }

    public void startMultiImage(Function1<? super List<? extends Uri>, Unit> onMultiSelected) {
        this.onMultiSelected = onMultiSelected;
        startInternal(SelectType.MULTI);
    }

    private void startInternal(SelectType selectType) {
        this.selectType = selectType;
        current = this;
        Intent intent = new Intent(context, TedImagePickerActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Hands the picked uris to the caller's lambda: the first for start, all for startMultiImage. */
    public void deliver(List<Uri> uris) {
        current = null;
        if (selectType == SelectType.SINGLE) {
            if (!uris.isEmpty()) {
                onSelected.invoke(uris.get(0));
            }
        } else {
            onMultiSelected.invoke(uris);
        }
    }

    /** The answer to the storage permission: granted, the picker opens; denied, the pick ends. */
    public static Unit onPermissionResult(TedImagePickerBaseBuilder builder, Context context, TedPermissionResult result) {
        if (result.isGranted()) {
            builder.startInternal(builder.selectType);
        } else {
            current = null;
        }
        return Unit.INSTANCE;
    }

    /** The picker could not be started: the pick ends with nothing selected. */
    public static Unit onStartError(TedImagePickerBaseBuilder builder, Throwable error) {
        error.printStackTrace();
        current = null;
        return Unit.INSTANCE;
    }

    /** An OK answer hands its uris (the clip's, else the single data uri) to deliver. */
    public static Unit onStartResult(TedImagePickerBaseBuilder builder, StartResult result) {
        if (result.resultCode != android.app.Activity.RESULT_OK || result.data == null) {
            return Unit.INSTANCE;
        }
        List<Uri> uris = new ArrayList<>();
        android.content.ClipData clip = result.data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (result.data.getData() != null) {
            uris.add(result.data.getData());
        }
        builder.deliver(uris);
        return Unit.INSTANCE;
    }

    /** Reading the picker's answer failed: nothing is delivered. */
    public static Unit onResultError(TedImagePickerBaseBuilder builder, Throwable error) {
        error.printStackTrace();
        current = null;
        return Unit.INSTANCE;
    }
}
