package com.bririzo.tools.common.views.pdfview;

/**
 * The modes of the PDF viewer.
 */
public enum CPreviewMode {
    Viewer,
    Annotation,
    Edit,
    Form,
    Signature,
    ConvertDocx
}
