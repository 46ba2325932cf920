/*
 * Coroutine body that, when the given file exists, opens a path in MainActivity's PDF viewer for a
 * pdf extension or in its office viewer for doc, docx, ppt or pptx, logging an event first. Both
 * openings need the same index test: startIndex above 0 and endIndex below startIndex minus 1.
 * invoke builds a fresh copy through create and runs invokeSuspend once; the body never suspends,
 * so the work finishes inside that call.
 */
package app.filelist;

import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.v3.MainActivity;

import java.io.File;

import app.core.CommonUtils;

import kotlin.io.FilesKt;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

// Coroutine that opens a recent file in the PDF or office viewer, chosen by its extension.
public final class OpenRecentFileCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Only checked for existence and read for its extension; the path that gets opened comes from
     * the separate path field.
     */
    public final File file;
    /**
     * startIndex and endIndex are unboxed once an opening extension is found, so both must be
     * non-null then.
     */
    public final Integer startIndex;
    public final Integer endIndex;
    public final MainActivity activity;
    public final String path;

    public OpenRecentFileCoroutine(File file, Integer startIndex, Integer endIndex, MainActivity activity, String path, Continuation continuation) {
        super(2, continuation);
        this.file = file;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.activity = activity;
        this.path = path;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new OpenRecentFileCoroutine(file, startIndex, endIndex, activity, path, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuationArg) {
        OpenRecentFileCoroutine continuation = (OpenRecentFileCoroutine) create((CoroutineScope) obj, (Continuation) continuationArg);
        Unit unitValue = Unit.INSTANCE;
        continuation.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CommonUtils.throwIfFailure(obj);
        File recentFile = file;
        if (recentFile.exists()) {
            // FilesKt.getExtension gives the text after the last dot of the name, or an empty
            // string. Matching is case-sensitive, so report.PDF has extension PDF and opens
            // nothing.
            String extension = FilesKt.getExtension(recentFile);
            int hashCode = extension.hashCode();
            String filePath = path;
            MainActivity mainActivity = activity;
            Integer end = endIndex;
            // The case labels are String.hashCode values of the extensions; each case still checks
            // equals, because different strings can share a hash.
            switch (hashCode) {
                case 99640:
                    if (extension.equals("doc")) {
                        break;
                    }
                    return Unit.INSTANCE;
                case 110834:
                    // Example: startIndex 5 with endIndex 3 opens, since 3 is below 4; endIndex 4
                    // does not open, and startIndex 0 never opens.
                    if (extension.equals("pdf") && startIndex.intValue() > 0 && end.intValue() < startIndex.intValue() - 1) {
                        App.logEvent("open_recent_pdf");
                        mainActivity.openPdf(null, filePath, true);
                        return Unit.INSTANCE;
                    }
                    return Unit.INSTANCE;
                case 111220:
                    if (extension.equals("ppt")) {
                        break;
                    }
                    return Unit.INSTANCE;
                case 3088960:
                    if (extension.equals("docx")) {
                        break;
                    }
                    return Unit.INSTANCE;
                case 3447940:
                    if (extension.equals("pptx")) {
                        break;
                    }
                    return Unit.INSTANCE;
                default:
                    return Unit.INSTANCE;
            }
            // doc, docx, ppt and pptx break out of the switch to reach this shared office branch;
            // every other outcome has already returned.
            if (startIndex.intValue() > 0 && end.intValue() < startIndex.intValue() - 1) {
                App.logEvent("open_recent_office");
                mainActivity.openOfficeFile(new File(filePath), true);
            }
        }
        return Unit.INSTANCE;
    }
}
