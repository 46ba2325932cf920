/*
 * Binding for the reflow reading screen, extending DialogPdfReflowBinding, which receives only one
 * view from it: the bottom tool frame. The public constructor gathers the CoordinatorLayout root
 * and twenty listed views into a 21-slot array. The private constructor passes slot 7 up and casts
 * the other slots to their view types. Like its siblings, it has no variables, so its dirty flags
 * only record invalidation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.appbar.AppBarLayout;
import com.dorritec.richtext.RichView;

public final class ReflowActivityBinding extends DialogPdfReflowBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        SparseIntArray viewsWithIds = new SparseIntArray();
        sViewsWithIds = viewsWithIds;
        // Slots run from 1 upward in the order declared, so each index used in the constructor
        // equals the position here; for example, fl_bottom_tool is 7 and tvIncrease is 20.
        viewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.iv_back, 2);
        sViewsWithIds.put(R.id.rcvReflow, 3);
        sViewsWithIds.put(R.id.layoutLoading, 4);
        sViewsWithIds.put(R.id.buttonsLayout, 5);
        sViewsWithIds.put(R.id.tvPage, 6);
        sViewsWithIds.put(R.id.fl_bottom_tool, 7);
        sViewsWithIds.put(R.id.lnl_tool, 8);
        sViewsWithIds.put(R.id.prevButton, 9);
        sViewsWithIds.put(R.id.imgPrevious, 10);
        sViewsWithIds.put(R.id.tvPrevious, 11);
        sViewsWithIds.put(R.id.nextButton, 12);
        sViewsWithIds.put(R.id.imgNext, 13);
        sViewsWithIds.put(R.id.tvNext, 14);
        sViewsWithIds.put(R.id.btnSmall, 15);
        sViewsWithIds.put(R.id.imgDecrease, 16);
        sViewsWithIds.put(R.id.tvDecrease, 17);
        sViewsWithIds.put(R.id.btnBig, 18);
        sViewsWithIds.put(R.id.imgIncrease, 19);
        sViewsWithIds.put(R.id.tvIncrease, 20);
    }

    public ReflowActivityBinding(@NonNull View root) {
        // 21 slots: the root at index 0 plus the twenty ids above.
        this(root, ViewDataBinding.mapBindings(null, root, 21, null, sViewsWithIds));
    }

    private ReflowActivityBinding(View root, Object[] bindings) {
        // Slot 7 is fl_bottom_tool, the only view handed to the parent binding.
        super(null, root, (FrameLayout) bindings[7]);
        this.mDirtyFlags = -1L;
        // Each cast throws ClassCastException if the view at that id has a different type. A
        // layout change that swaps a view's type must therefore be matched here.
        AppBarLayout appBarLayout = (AppBarLayout) bindings[1];
        LinearLayout linearLayout = (LinearLayout) bindings[18];
        LinearLayout linearLayout2 = (LinearLayout) bindings[15];
        // Slot 5 is buttonsLayout, cast here to RichView.
        RichView richView = (RichView) bindings[5];
        FrameLayout frameLayout = (FrameLayout) bindings[7];
        AppCompatImageView appCompatImageView = (AppCompatImageView) bindings[16];
        AppCompatImageView appCompatImageView2 = (AppCompatImageView) bindings[19];
        AppCompatImageView appCompatImageView3 = (AppCompatImageView) bindings[13];
        AppCompatImageView appCompatImageView4 = (AppCompatImageView) bindings[10];
        AppCompatImageButton appCompatImageButton = (AppCompatImageButton) bindings[2];
        LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) bindings[4];
        LinearLayoutCompat linearLayoutCompat2 = (LinearLayoutCompat) bindings[8];
        LinearLayout linearLayout3 = (LinearLayout) bindings[12];
        LinearLayoutCompat linearLayoutCompat3 = (LinearLayoutCompat) bindings[9];
        RecyclerView recyclerView = (RecyclerView) bindings[3];
        TextView textView = (TextView) bindings[17];
        TextView textView2 = (TextView) bindings[20];
        TextView textView3 = (TextView) bindings[14];
        TextView textView4 = (TextView) bindings[6];
        TextView textView5 = (TextView) bindings[11];
        // Slot 0 is the root, a CoordinatorLayout.
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) bindings[0];
        // The root's plain tag is cleared before setRootTag associates this binding with it.
        coordinatorLayout.setTag(null);
        setRootTag(root);
        // Runs last, so the scheduled pass sees a fully built binding.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
            // Clears the flags without touching any view.
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the -1 set at construction with 1, then schedules a rebind.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object obj) {
        // Returns true for any id; nothing is stored.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object obj, int id) {
        return false;
    }
}
