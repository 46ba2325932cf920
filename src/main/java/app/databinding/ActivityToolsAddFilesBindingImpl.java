/*
 * Builds the add-files tools binding by walking an inflated view tree. mapBindings collects views
 * into an eight-slot array using viewIdMap, and the private constructor casts each slot and hands
 * six of them to ActivityToolsMergePdfBinding. It then clears the root's mapping tag, stores
 * itself on the root and marks itself dirty, so a rebind is requested at once. Its dirty-bit
 * methods have no expressions to apply.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

public final class ActivityToolsAddFilesBindingImpl extends ActivityToolsMergePdfBinding {

    /**
     * Begins with every bit set, and the constructor's invalidateAll then narrows it to 0x1.
     */
    public long dirtyFlags = -1L;

    /**
     * Slot 0 is left for the root and the seven ids take slots 1 to 7, which is why mapBindings is
     * asked for 8 entries. The toolbar id comes from the library's R class.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.appbar, 1);
        viewIdMap.put(mu.bruno.lib.R.id.toolbar, 2);
        viewIdMap.put(R.id.btnAdd, 3);
        viewIdMap.put(R.id.rcvItems, 4);
        viewIdMap.put(R.id.frameBottom, 5);
        viewIdMap.put(R.id.btnContinue, 6);
        viewIdMap.put(R.id.bannerContainer, 7);
    }

    public ActivityToolsAddFilesBindingImpl(View root) {
        this(root, ViewDataBinding.mapBindings(null, root, 8, null, viewIdMap));
    }

    private ActivityToolsAddFilesBindingImpl(View root, Object[] bindings) {
        // Slot order differs from argument order. For example, btnAdd maps to slot 3, so
        // bindings[3] becomes backButton, and bannerContainer at slot 7 becomes topFrame. If the
        // view at any of these ids has another type, its cast throws ClassCastException.
        super(null, root, (FrameLayout) bindings[7], (AppCompatImageButton) bindings[3],
                (MaterialButton) bindings[6], (FrameLayout) bindings[5], (RecyclerView) bindings[4],
                (MaterialToolbar) bindings[2]);
        // Only checks the view type; the app bar has no field.
        AppBarLayout appBar = (AppBarLayout) bindings[1];
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Stores this binding on the root view, so looking up the binding from that view returns
        // this instance.
        setRootTag(root);
        // Requests the first rebind; hasPendingBindings returns true until executeBindings runs
        // and clears the flag.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

}
