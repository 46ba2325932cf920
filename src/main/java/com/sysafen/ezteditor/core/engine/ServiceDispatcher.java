/*
 * Lets one class stand in for fifteen different single-argument lambdas. The constructor fixes
 * variant, and invoke casts its argument to the type that variant expects, then returns the
 * helper's result. Callers must pair each variant with a matching argument type, or the cast
 * throws ClassCastException.
 */
package com.sysafen.ezteditor.core.engine;

import com.sysafen.ezteditor.core.common.FontEntry;

import androidx.work.WorkInfo;

import kotlin.jvm.functions.Function1;

import java.io.File;

import androidx.core.provider.FontsContractCompat.FontInfo;

// Applies one of several single-argument helpers, picked by variant.
public final class ServiceDispatcher implements Function1 {
    public final int variant;

    public ServiceDispatcher(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object arg) {
        // Cases 11 and 12 call helpers with no result and return Unit instead. The WorkInfo cases
        // come in pairs: 2 and 3 for format conversion jobs, 9 and 10 for office-to-PDF jobs. Any
        // variant below 0 or above 13 reaches the FontEntry branch.
        switch (variant) {
            case 0: return GoogleFontRepository.encodeInstalledFont((GoogleFontRepository.InstalledFont) arg);
            case 1: return GoogleFontRepository.normalizedFamilyOf((GoogleFontRepository.InstalledFont) arg);
            case 2: return FormatConversionJobs.isNotFinished((WorkInfo) arg);
            case 3: return FormatConversionJobs.workIdString((WorkInfo) arg);
            case 4: return GoogleFontRepository.isMissingFromCatalog((String) arg);
            case 5: return GoogleFontRepository.toHexByte((Byte) arg);
            case 6: return GoogleFontRepository.absolutePathOf((File) arg);
            case 7: return GoogleFontRepository.isResultOk((FontInfo) arg);
            case 8: return MissingFontDetector.toLowerRoot((String) arg);
            case 9: return OfficeToPdfJobs.isUnfinished((WorkInfo) arg);
            case 10: return OfficeToPdfJobs.workIdText((WorkInfo) arg);
            case 11: PdfToEditableSlidesConverter.ignoreProgress((PdfSlidesProgress) arg); return kotlin.Unit.INSTANCE;
            case 12: PdfToSlidesConverter.ignoreProgress((PdfSlidesProgress) arg); return kotlin.Unit.INSTANCE;
            case 13: return SystemFontRepository.lookupFont((String) arg);
            default: return SystemFontRepository.describeFont((FontEntry) arg);
        }
    }
}
