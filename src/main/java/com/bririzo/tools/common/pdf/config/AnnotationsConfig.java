package com.bririzo.tools.common.pdf.config;

import java.io.Serializable;

public class AnnotationsConfig implements Serializable {

    /**
     * Author written into new annotations; null leaves it empty
     */
    public String annotationAuthor;

}
