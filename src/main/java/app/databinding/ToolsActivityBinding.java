/*
 * Binding built on ActivityConvertResultBinding that forwards all ten views to it unchanged and
 * keeps only a dirty flag of its own. sViewsWithIds lists nine ids with slots 1 to 9 for the
 * mapper. The unqualified R here is a library's resource class, so only the toolbar id comes from
 * it; the other ids name the app's R by its full path.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;

import mu.bruno.lib.R;

public final class ToolsActivityBinding extends ActivityConvertResultBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        SparseIntArray viewsWithIds = new SparseIntArray();
        sViewsWithIds = viewsWithIds;
        // Because R is the library import, the toolbar id resolves there. The app ids below need
        // the fully qualified R to avoid the name clash.
        viewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(com.briteto.pdfreader.pdfviewer.R.id.tv_file_name, 2);
        sViewsWithIds.put(com.briteto.pdfreader.pdfviewer.R.id.lyt_share, 3);
        sViewsWithIds.put(com.briteto.pdfreader.pdfviewer.R.id.lyt_open_file, 4);
        sViewsWithIds.put(com.briteto.pdfreader.pdfviewer.R.id.cv_pdf_to_docx, 5);
        sViewsWithIds.put(com.briteto.pdfreader.pdfviewer.R.id.cv_docx_to_pdf, 6);
        sViewsWithIds.put(com.briteto.pdfreader.pdfviewer.R.id.cv_excel_to_pdf, 7);
        sViewsWithIds.put(com.briteto.pdfreader.pdfviewer.R.id.cv_ppt_to_pdf, 8);
        sViewsWithIds.put(com.briteto.pdfreader.pdfviewer.R.id.banner, 9);
    }

    public ToolsActivityBinding(DataBindingComponent dataBindingComponent, View view, FrameLayout frameLayout, AppCompatButton appCompatButton, AppCompatButton appCompatButton2, AppCompatButton appCompatButton3, AppCompatButton appCompatButton4, LinearLayoutCompat linearLayoutCompat, LinearLayoutCompat linearLayoutCompat2, LinearLayoutCompat linearLayoutCompat3, Toolbar toolbar, TextView textView) {
        // Argument order must match ActivityConvertResultBinding's constructor; for example, the
        // fourth button lands in buttonQuaternary.
        super(dataBindingComponent, view, frameLayout, appCompatButton, appCompatButton2, appCompatButton3, appCompatButton4, linearLayoutCompat, linearLayoutCompat2, linearLayoutCompat3, toolbar, textView);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means a rebind is pending.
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
            // Nothing is bound from data, so execution only clears the flag.
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags with 1 and schedules a rebind.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object obj) {
        // Accepts any id and ignores the value.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object obj, int id) {
        // No observable fields are registered, so every change is declined.
        return false;
    }

    /** Public so that the app's DataBinderMapperImpl can attach a binding it builds to its root. */
    @Override
    public void setRootTag(View view) {
        super.setRootTag(view);
    }
}
