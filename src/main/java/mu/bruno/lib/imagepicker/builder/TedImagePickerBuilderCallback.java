/*
 * Dispatches one-argument Kotlin callbacks back into TedImagePickerBaseBuilder by type. Type 0
 * casts the argument to Throwable for onStartError, type 1 casts it to StartResult for
 * onStartResult, and any other type casts it to Throwable for onResultError.
 */
package mu.bruno.lib.imagepicker.builder;

import kotlin.jvm.functions.Function1;

import result.StartResult;

public final class TedImagePickerBuilderCallback implements Function1 {
    public final int type;
    public final TedImagePickerBaseBuilder builder;

    public TedImagePickerBuilderCallback(TedImagePickerBaseBuilder builder,int type) {
        this.type = type;
        this.builder = builder;
    }

    @Override public final Object invoke(Object object) {
        // An argument of the wrong class throws ClassCastException before any handler runs.
        switch (type) {
            case 0:
                return TedImagePickerBaseBuilder.onStartError(builder, (Throwable) object);
            case 1:
                return TedImagePickerBaseBuilder.onStartResult(builder, (StartResult) object);
            default:
                return TedImagePickerBaseBuilder.onResultError(builder, (Throwable) object);
        }
    }
}
