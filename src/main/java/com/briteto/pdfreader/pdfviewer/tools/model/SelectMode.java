package com.briteto.pdfreader.pdfviewer.tools.model;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Restricts annotated ints to single or multi selection; source retention limits the check to
 * compile-time lint.
 */
@IntDef({SelectMode.MODE_SINGLE, SelectMode.MODE_MULTI})
@Retention(RetentionPolicy.SOURCE)
public @interface SelectMode {

    int MODE_SINGLE = 0;
    int MODE_MULTI = 1;
}
