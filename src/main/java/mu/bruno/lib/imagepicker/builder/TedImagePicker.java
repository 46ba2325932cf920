package mu.bruno.lib.imagepicker.builder;

import android.content.Context;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function1;

/** Entry of the app's image picker: with(context)...start { uri } or startMultiImage { uris }. */
public final class TedImagePicker {
    /** Loads a banner into the picker's ad container (a ViewGroup); set before each pick. */
    public static Function1<? super ViewGroup, ?> onLoadBanner;

    public static TedImagePickerBaseBuilder with(Context context) {
        return new TedImagePickerBaseBuilder(context);
    }
}
