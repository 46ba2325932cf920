/*
 * Home fragment binding that extends FragmentHomeBinding and carries no variables or observable
 * fields, so its binding work only records whether a rebind was requested. sViewsWithIds gives the
 * mapper slots 1 to 8 for the eight view ids it lists. Every method reads and writes mDirtyFlags
 * under the instance lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.pdfreader.pdfviewer.R;

public final class PdfHomeFragmentBinding extends FragmentHomeBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        SparseIntArray viewsWithIds = new SparseIntArray();
        sViewsWithIds = viewsWithIds;
        // Slots follow the order of declaration, from 1 up to 8.
        viewsWithIds.put(R.id.llTopView, 1);
        sViewsWithIds.put(R.id.tvDocument, 2);
        sViewsWithIds.put(R.id.ivSort, 3);
        sViewsWithIds.put(R.id.rvHome, 4);
        sViewsWithIds.put(R.id.llEmptyView, 5);
        sViewsWithIds.put(R.id.ivEmpty, 6);
        sViewsWithIds.put(R.id.tvEmptyText, 7);
        sViewsWithIds.put(R.id.tvGivePermission, 8);
    }

    /**
     * Three views are forwarded to FragmentHomeBinding; the caller decides which ids they come
     * from.
     */
    public PdfHomeFragmentBinding(DataBindingComponent bindingComponent, View view, ImageView imageView, RecyclerView recyclerView, TextView textView) {
        super(bindingComponent, view, imageView, recyclerView, textView);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero flag counts as pending, including the bit set by invalidateAll.
            if (this.mDirtyFlags == 0) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // There are no expressions to evaluate, so executing only clears the flags.
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags rather than ORing into them, then schedules a rebind.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object obj) {
        // Returns true for any id without keeping the value.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object obj, int id) {
        return false;
    }

    /** Public so that the app's DataBinderMapperImpl can attach a binding it builds to its root. */
    @Override
    public void setRootTag(android.view.View view) {
        super.setRootTag(view);
    }
}
