/*
 * Provides the concrete PDF file item binding from views the caller supplies rather than views it
 * looks up. The constructor forwards a root ConstraintLayout, nine image views, seven linear
 * layouts, three text views and three plain views to FileItemBinding, in the order received. It
 * does not tag the root or request a rebind, so its dirty bit stays 0 until invalidateAll is
 * called. The public setRootTag lets the code that builds it attach it to the root.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.briteto.pdfreader.pdfviewer.R;

public final class PdfFileItemBindingImpl extends FileItemBinding {

    /**
     * Left at 0, so a fresh instance reports no pending bindings.
     */
    public long dirtyFlags;

    /**
     * Gives each of 30 ids its own slot from 1 to 30. From slot 9 on, action rows take a
     * container, icon and label in turn, for example llRename 9, ivRename 10, tvRename 11, with
     * view2 at 15 between rows. get returns 0 for an id not listed.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.ivPdfIcon, 1);
        viewIdMap.put(R.id.tvPdfName, 2);
        viewIdMap.put(R.id.tvPdfDate, 3);
        viewIdMap.put(R.id.view0, 4);
        viewIdMap.put(R.id.ivPdfDot, 5);
        viewIdMap.put(R.id.tvPdfSize, 6);
        viewIdMap.put(R.id.ivPdfFav, 7);
        viewIdMap.put(R.id.view1, 8);
        viewIdMap.put(R.id.llRename, 9);
        viewIdMap.put(R.id.ivRename, 10);
        viewIdMap.put(R.id.tvRename, 11);
        viewIdMap.put(R.id.llRemovePassword, 12);
        viewIdMap.put(R.id.iv_remove_password, 13);
        viewIdMap.put(R.id.tvRemovePassword, 14);
        viewIdMap.put(R.id.view2, 15);
        viewIdMap.put(R.id.llCompress, 16);
        viewIdMap.put(R.id.ivCompress, 17);
        viewIdMap.put(R.id.tvCompress, 18);
        viewIdMap.put(R.id.llShare, 19);
        viewIdMap.put(R.id.ivShare, 20);
        viewIdMap.put(R.id.tvShare, 21);
        viewIdMap.put(R.id.llMoveFile, 22);
        viewIdMap.put(R.id.ivMoveFile, 23);
        viewIdMap.put(R.id.tvMoveFile, 24);
        viewIdMap.put(R.id.llDelete, 25);
        viewIdMap.put(R.id.ivDelete, 26);
        viewIdMap.put(R.id.tvDelete, 27);
        viewIdMap.put(R.id.llDetails, 28);
        viewIdMap.put(R.id.ivDetails, 29);
        viewIdMap.put(R.id.tvDetails, 30);
    }

    public PdfFileItemBindingImpl(DataBindingComponent bindingComponent, View root, ConstraintLayout rootLayout,
            ImageView imageView1, ImageView imageView2, ImageView imageView3, ImageView imageView4,
            ImageView imageView5, ImageView imageView6, ImageView imageView7, ImageView imageView8,
            ImageView imageView9, LinearLayout linearLayout1, LinearLayout linearLayout2, LinearLayout linearLayout3,
            LinearLayout linearLayout4, LinearLayout linearLayout5, LinearLayout linearLayout6,
            LinearLayout linearLayout7, TextView textView1, TextView textView2, TextView textView3, View divider1,
            View divider2, View divider3) {
        // Passes all 23 views unchanged and in the same order. Swapping two arguments of the same
        // type would still compile but bind the wrong views.
        super(bindingComponent, root, rootLayout, imageView1, imageView2, imageView3, imageView4, imageView5,
                imageView6, imageView7, imageView8, imageView9, linearLayout1, linearLayout2, linearLayout3,
                linearLayout4, linearLayout5, linearLayout6, linearLayout7, textView1, textView2, textView3, divider1,
                divider2, divider3);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // A single bit is enough because no variables or fields are tracked.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        // Locking matches invalidateAll and executeBindings, so this read sees their latest write.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        // Any variableId is accepted and reported as set, and the value is dropped.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so field changes never mark this binding dirty.
        return false;
    }

    @Override
    public final void executeBindings() {
        // Only clears the flag; with no bound expressions, no view is updated.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

    /** Public so that the app's DataBinderMapperImpl can attach a binding it builds to its root. */
    @Override
    public void setRootTag(android.view.View view) {
        super.setRootTag(view);
    }
}
