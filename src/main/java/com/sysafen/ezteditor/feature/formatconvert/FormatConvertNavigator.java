/*
 * Declares the hand-offs a conversion screen needs: closing, opening or sharing one converted
 * result, and sharing several results at once.
 */
package com.sysafen.ezteditor.feature.formatconvert;

import java.util.List;

public interface FormatConvertNavigator {
    void closeFormatConversion();

    void openConvertedFile(FormatConvertResult result);

    void shareConvertedFile(FormatConvertResult result);

    void shareConvertedFiles(List<FormatConvertResult> results);
}
