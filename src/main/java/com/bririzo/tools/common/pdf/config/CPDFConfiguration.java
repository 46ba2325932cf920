package com.bririzo.tools.common.pdf.config;

import java.io.Serializable;

/**
 * Settings handed to the PDF viewer when a document is opened.
 */
public class CPDFConfiguration implements Serializable {

    public ModeConfig modeConfig = new ModeConfig();

    public ReaderViewConfig readerViewConfig = new ReaderViewConfig();

    public GlobalConfig globalConfig = new GlobalConfig();

    public AnnotationsConfig annotationsConfig = new AnnotationsConfig();

}
