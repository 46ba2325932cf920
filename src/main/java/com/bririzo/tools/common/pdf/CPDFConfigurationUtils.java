/*
 * Holder class with a private constructor; normalConfig returns a new default CPDFConfiguration
 * without reading its context or title.
 */
package com.bririzo.tools.common.pdf;

import android.content.Context;

import com.bririzo.tools.common.pdf.config.CPDFConfiguration;

public final class CPDFConfigurationUtils {
   

    private CPDFConfigurationUtils() {}

    /**
     * @return 默认
     */
    public static CPDFConfiguration normalConfig(Context context,String title) { 
        return new CPDFConfiguration();
    }
}
