package org.apache.poi.xddf.usermodel.text;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import app.pdf.ImageViewHolder;

import com.ixronia.mediapicker.model.Media;

import java.io.File;
import java.util.Objects;
import java.util.function.Predicate;

import org.apache.poi.xwpf.usermodel.XWPFFieldRun;
import org.apache.poi.xwpf.usermodel.XWPFHyperlinkRun;
import org.apache.poi.xwpf.usermodel.XWPFRun;

import org.openxmlformats.schemas.drawingml.x2006.main.CTTextParagraphProperties;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Predicate with twelve behaviours chosen by kind. Several of them accept only a null argument.
 */
public final class KindPredicate implements Predicate {
    // Picks which check test() runs
    public final int kind;

    public KindPredicate(int i) {
        this.kind = i;
    }

    @Override
    public final boolean test(Object obj) {
        switch (this.kind) {
            // Codes 0, 1, 2 and 4 test which bullet property the paragraph properties set.
            case 0:
                if (((CTTextParagraphProperties) obj).isSetBuClr()) {
                    return true;
                } else {
                    return false;
                }
            case 1:
                if (((CTTextParagraphProperties) obj).isSetBuFont()) {
                    return true;
                } else {
                    return false;
                }
            case 2:
                if (((CTTextParagraphProperties) obj).isSetBuSzPct()) {
                    return true;
                } else {
                    return false;
                }
            case 3:
                // Code 3 throws for every argument, null included.
                throw new ClassCastException(String.valueOf(obj));
            case 4:
                if (((CTTextParagraphProperties) obj).isSetBuAutoNum()) {
                    return true;
                } else {
                    return false;
                }
            case 5:
                // Codes 5 and 6 throw ClassCastException for a non-null argument that is not an
                // XWPFRun.
                if ((XWPFRun) obj instanceof XWPFHyperlinkRun) {
                    return true;
                }
                return false;
            case 6:
                if ((XWPFRun) obj instanceof XWPFFieldRun) {
                    return true;
                }
                return false;
            case 7:
                // True only if the file exists at the moment of the call. A null argument throws
                // NullPointerException.
                return ((File) obj).exists();
            case 8:
                // Null fails and any Media passes.
                return Objects.nonNull((Media) obj);
            case 9:
                // Codes 9 and 10 behave identically. Null gives false, and a non-null object that
                // is not a ViewHolder throws ClassCastException.
                return ((RecyclerView.ViewHolder) obj) instanceof ImageViewHolder;
            case 10:
                return ((RecyclerView.ViewHolder) obj) instanceof ImageViewHolder;
            default:
                // Any other code is true for a BottomSheetDialog or a subclass of it. Null gives false.
                return BottomSheetDialog.class.isInstance((Dialog) obj);
        }
    }
}
