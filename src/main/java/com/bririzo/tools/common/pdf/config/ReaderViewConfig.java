package com.bririzo.tools.common.pdf.config;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding or changing fields changes the serialized form.
 */
public class ReaderViewConfig implements Serializable {

    /**
     * Whether to open the link Annotation highlight
     */
    public boolean linkHighlight = true;

    /**
     * Whether to open the form field highlight
     */
    public boolean formFieldHighlight = true;

}
