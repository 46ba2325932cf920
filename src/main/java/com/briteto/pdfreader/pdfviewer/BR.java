package com.briteto.pdfreader.pdfviewer;

/**
 * Ids of the data binding variables of the layouts, as the data binding compiler numbers them:
 * _all for every property, then the variable names in order.
 */
public class BR {
    public static final int _all = 0;
    public static final int uri = 1;
}
