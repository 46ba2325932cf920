package org.apache.poi.xddf.usermodel.text;

import android.app.Dialog;

import androidx.recyclerview.widget.u2_2;

import app.pdf2.ImageViewHolder;

import com.ixronia.mediapicker.model.Media;

import java.io.File;
import java.util.Objects;
import java.util.function.Predicate;

import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;

import util.MessageUtil;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Predicate with twelve behaviours chosen by a. Several of them accept only a null argument.
 */
public final class a_2 implements Predicate {
    // Picks which check test() runs
    public final int a;

    public a_2(int i) {
        this.a = i;
    }

    @Override
    public final boolean test(Object obj) {
        switch (this.a) {
            // Codes 0, 1, 2 and 4 never look at the argument: null is required, any other value
            // throws ClassCastException, and the result comes from a static XDDFTextParagraph
            // check.
            case 0:
                if (obj != null) {
                    throw new ClassCastException();
                } else if (XDDFTextParagraph.g()) {
                    return true;
                } else {
                    return false;
                }
            case 1:
                if (obj != null) {
                    throw new ClassCastException();
                } else if (XDDFTextParagraph.d()) {
                    return true;
                } else {
                    return false;
                }
            case 2:
                if (obj != null) {
                    throw new ClassCastException();
                } else if (XDDFTextParagraph.h()) {
                    return true;
                } else {
                    return false;
                }
            case 3:
                // Code 3 throws for every argument, null included.
                throw MessageUtil.classCastFailure(obj);
            case 4:
                if (obj != null) {
                    throw new ClassCastException();
                } else if (XDDFTextParagraph.i()) {
                    return true;
                } else {
                    return false;
                }
            case 5:
                // Codes 5 and 6 throw ClassCastException for a non-null argument that is not an
                // XWPFRun.
                if (XWPFParagraph.a((XWPFRun) obj)) {
                    return true;
                }
                return false;
            case 6:
                if (XWPFParagraph.e((XWPFRun) obj)) {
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
                // is not a u2_2 throws ClassCastException.
                return ((u2_2) obj) instanceof ImageViewHolder;
            case 10:
                return ((u2_2) obj) instanceof ImageViewHolder;
            default:
                // Any other code is true for a BottomSheetDialog or a subclass of it. Null gives false.
                return BottomSheetDialog.class.isInstance((Dialog) obj);
        }
    }
}
