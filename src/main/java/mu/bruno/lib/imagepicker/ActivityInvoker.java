/*
 * Acts as a zero-argument Kotlin function that returns a value built by TedImagePickerActivity for
 * the stored activity: type 0 calls createPrimaryLazyValue, and any other type calls
 * createSecondaryLazyValue.
 */
package mu.bruno.lib.imagepicker;

public final class ActivityInvoker implements kotlin.jvm.functions.Function0 {
    public final int type;
    public final TedImagePickerActivity activity;

    public ActivityInvoker(TedImagePickerActivity tedImagePickerActivity, int type) {
        this.type = type;
        this.activity = tedImagePickerActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        TedImagePickerActivity tedImagePickerActivity = this.activity;
        int type = this.type;
        // Each invoke calls the factory again; this class caches nothing itself.
        switch (type) {
            case 0:
                return TedImagePickerActivity.createPrimaryLazyValue(tedImagePickerActivity);
            default:
                return TedImagePickerActivity.createSecondaryLazyValue(tedImagePickerActivity);
        }
    }
}
