/*
 * Binds the splash-screen layout from an inflated view; its superclass is the type the main reader
 * binding holds for its included splash layout. mapBindings fills six slots from the id table, and
 * the superclass receives slots 1 and 3. The constructor then tags the root and queues a first
 * rebind, which only clears the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briteto.pdfreader.pdfviewer.R;

public final class SplashScreenBindingImpl extends SplashScreenBinding {

    /**
     * Slot 0 is the root RelativeLayout and the ids take slots 1 to 5, which is why mapBindings is
     * given a size of 6.
     */
    public static final SparseIntArray sSparseIntArray;
    static {
        sSparseIntArray = new SparseIntArray();
        sSparseIntArray.put(R.id.img_bg, 1);
        sSparseIntArray.put(R.id.img_launcher, 2);
        sSparseIntArray.put(R.id.tv_app_name, 3);
        sSparseIntArray.put(R.id.progressbar, 4);
        sSparseIntArray.put(R.id.tv_ads, 5);
    }

    public long mDirtyFlags = -1L;

    public SplashScreenBindingImpl(@NonNull View view) {
        this(view, androidx.databinding.ViewDataBinding.mapBindings(null, view, 6, null, sSparseIntArray));
    }

    private SplashScreenBindingImpl(@NonNull View view, @NonNull Object[] bindings) {
        // Slot 3 (tv_app_name) is cast to LinearLayout, so that id must sit on a LinearLayout or
        // construction throws ClassCastException; slots 2, 4 and 5 are not kept.
        super(null, view, (android.widget.ImageView) bindings[1], (android.widget.LinearLayout) bindings[3]
                );
        ((RelativeLayout) bindings[0]).setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default :
                return false;
        }
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
