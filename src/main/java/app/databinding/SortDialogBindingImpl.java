/*
 * Binding for a sort dialog layout. It finds thirteen identified views under a LinearLayout root
 * and passes two buttons, two radio groups, six radio buttons and two plain Views to
 * SortDialogBindingBase. It then registers itself on the root. The dirty flag methods only record
 * whether a rebind is pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.briteto.pdfreader.pdfviewer.R;

public final class SortDialogBindingImpl extends SortDialogBindingBase  {

    /**
     * Slots run from 1 to 13. Their order differs from the constructor's argument order, so each
     * cast has to pick its slot by id, not by position.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tvSort, 1);
        sViewsWithIds.put(R.id.view1, 2);
        sViewsWithIds.put(R.id.radioGroup1, 3);
        sViewsWithIds.put(R.id.rbTitle, 4);
        sViewsWithIds.put(R.id.rbType, 5);
        sViewsWithIds.put(R.id.rbDate, 6);
        sViewsWithIds.put(R.id.rbSize, 7);
        sViewsWithIds.put(R.id.viewSort, 8);
        sViewsWithIds.put(R.id.radioGroup2, 9);
        sViewsWithIds.put(R.id.rbAscending, 10);
        sViewsWithIds.put(R.id.rbDescending, 11);
        sViewsWithIds.put(R.id.btnSortCancel, 12);
        sViewsWithIds.put(R.id.btnDone, 13);
    }

    public long dirtyFlags = -1L;

    public SortDialogBindingImpl(View root) {
        // Fourteen slots hold the root at 0 plus the thirteen mapped ids.
        this(root, mapBindings(null, root, 14, null, sViewsWithIds));
    }

    // The bound views are looked up before the superclass constructor runs.
    private SortDialogBindingImpl(View root, Object[] bindings) {
        // Arguments follow the base class's parameter order: btnDone and btnSortCancel (slots 13
        // and 12), both groups (3 and 9), then radio buttons 10, 6, 11, 7, 4 and 5, and the Views
        // at 2 and 8. Swapping two slots of the same class still compiles and runs but wires the
        // wrong widget.
        super(null, root,
                (AppCompatButton) bindings[13],
                (AppCompatButton) bindings[12],
                (RadioGroup) bindings[3],
                (RadioGroup) bindings[9],
                (RadioButton) bindings[10],
                (RadioButton) bindings[6],
                (RadioButton) bindings[11],
                (RadioButton) bindings[7],
                (RadioButton) bindings[4],
                (RadioButton) bindings[5],
                (View) bindings[2],
                (View) bindings[8]);
        // The title text is fetched and type-checked but not kept in a field.
        final TextView tvSort = (TextView) bindings[1];
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;    }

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
