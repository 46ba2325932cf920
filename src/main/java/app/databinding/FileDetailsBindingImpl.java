/*
 * Binds the file-details dialog layout from an inflated view. mapBindings collects thirteen slots,
 * the root plus twelve ids, and five of them reach the superclass: the OK button and the date,
 * path, name and size views. The constructor then clears the root's tag, ties the binding to the
 * root and queues a first rebind. With no variables, a rebind just clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briteto.pdfreader.pdfviewer.R;

public final class FileDetailsBindingImpl extends DetailsDialogBinding {

    /**
     * Slot numbers here must match the indexes read in the private constructor; for example,
     * tvDate is put at 11, and bindings[11] is the second view argument to the superclass.
     */
    public static final SparseIntArray sSparseIntArray;
    static {
        sSparseIntArray = new SparseIntArray();
        sSparseIntArray.put(R.id.tvDetails, 1);
        sSparseIntArray.put(R.id.tvTitleName, 2);
        sSparseIntArray.put(R.id.tvName, 3);
        sSparseIntArray.put(R.id.tvTitleFile, 4);
        sSparseIntArray.put(R.id.tvFilePath, 5);
        sSparseIntArray.put(R.id.tvTitleSize, 6);
        sSparseIntArray.put(R.id.tvSize, 7);
        sSparseIntArray.put(R.id.tvTitlePermission, 8);
        sSparseIntArray.put(R.id.tvPermission, 9);
        sSparseIntArray.put(R.id.tvTitleDate, 10);
        sSparseIntArray.put(R.id.tvDate, 11);
        sSparseIntArray.put(R.id.btnDetailOk, 12);
    }

    public long mDirtyFlags = -1L;

    public FileDetailsBindingImpl(@NonNull View view) {
        this(view, androidx.databinding.ViewDataBinding.mapBindings(null, view, 13, null, sSparseIntArray));
    }

    private FileDetailsBindingImpl(@NonNull View view, @NonNull Object[] bindings) {
        // Slots 1, 2, 4, 6, 8, 9 and 10 are located by mapBindings but no field keeps them; only
        // the five indexes listed here reach the superclass.
        super(null, view, (androidx.appcompat.widget.AppCompatButton) bindings[12], (android.widget.TextView) bindings[11],
                (android.widget.TextView) bindings[5], (android.widget.TextView) bindings[3],
                (android.widget.TextView) bindings[7]);
        ((LinearLayout) bindings[0]).setTag(null);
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
