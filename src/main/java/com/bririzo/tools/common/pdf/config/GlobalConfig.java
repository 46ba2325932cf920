package com.bririzo.tools.common.pdf.config;

import java.io.Serializable;

public class GlobalConfig implements Serializable {

    /**
     * Whether saving embeds only the used glyphs of the fonts
     */
    public boolean fileSaveExtraFontSubset = false;

}
