package com.bririzo.tools.common.pdf.config;

import com.bririzo.tools.common.views.pdfview.CPreviewMode;

import java.io.Serializable;

public class ModeConfig implements Serializable {

    /**
     * The mode the viewer opens in
     */
    public CPreviewMode initialViewMode = CPreviewMode.Viewer;

}
