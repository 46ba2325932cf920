/*
 * Packs many unrelated one-argument functions into one Function class. kind picks a branch, target
 * holds the value that branch captured, and apply's argument is the value passed in. Each branch
 * casts both values to the types it needs, so a mismatched kind and target fails with
 * ClassCastException when apply runs. The branches cover char-code strings, resource prefix
 * checks, label lookups, wrappers around Apache Commons, POI and XMLBeans calls, file sizes and
 * date labels.
 */
package app.ads;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.text.format.DateUtils;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.pdfreader.pdfviewer.HandleHancomActivity;
import com.briteto.pdfreader.pdfviewer.HandleOtherActivity;
import com.briteto.pdfreader.pdfviewer.HandlePDFActivity;
import com.briteto.pdfreader.pdfviewer.tools.activities.DocumentPickActivity;
import com.ixronia.mediapicker.model.Media;

import filebrowser.FileSpec;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import kotlin.jvm.functions.Function1;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.lang3.Functions;
import org.apache.commons.lang3.Streams;
import org.apache.commons.lang3.concurrent.Computable;
import org.apache.commons.lang3.concurrent.FutureTasks;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.commons.lang3.function.Failable;
import org.apache.commons.lang3.function.FailableFunction;
import org.apache.logging.log4j.spi.LoggerRegistry;
import org.apache.poi.openxml4j.opc.ZipPackage;
import org.apache.poi.xddf.usermodel.text.XDDFTextParagraph;
import org.apache.poi.xssf.usermodel.XSSFEvaluationWorkbook;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.xmlbeans.SchemaType;

public final class SwitchFunction implements Function {
    public final int kind;
    /**
     * Captured value whose type is set by kind; it is never changed after construction.
     */
    public final Object target;

    public SwitchFunction(Object object, int n) {
        this.kind = n;
        this.target = object;
    }

    @Override
    public final Object apply(Object object) {
        switch (this.kind) {
            case 0: {
                // turns the captured char codes into text
                int[] codes = (int[]) this.target;
                StringBuilder stringBuilder = (StringBuilder) object;
                for (int code : codes) {
                    // Each int is narrowed to a char, so values above 65535 keep only their low 16
                    // bits. The given builder is mutated and returned.
                    stringBuilder.append((char) code);
                }
                return stringBuilder;
            }
            case 1: {
                Context context = (Context) this.target;
                String string = (String) object;
                // True when the string starts with either the fallback value or the looked-up
                // resource value. The fallback is checked first.
                return string.startsWith(AdHelper.lookupResource(context, false))
                        || string.startsWith(AdHelper.lookupResource(context, true));
            }
            case 2: {
                // Cases 2, 3, 4 and 18 all invoke the captured Kotlin function and cast its result
                // to String.
                Function1 labelFunction = (Function1) this.target;
                return (String) labelFunction.invoke(object);
            }
            case 3: {
                Function1 labelFunction = (Function1) this.target;
                return (String) labelFunction.invoke(object);
            }
            case 4: {
                Function1 labelFunction = (Function1) this.target;
                return (String) labelFunction.invoke(object);
            }
            case 5: {
                // Ignores the argument and returns the captured entry's key.
                return (String) ((Map.Entry) this.target).getKey();
            }
            case 6: {
                // Gives the path from the captured base to the argument; for example, base /a with
                // /a/b/c yields b/c.
                return ((Path) this.target).relativize((Path) object);
            }
            case 7: {
                // Cases 7 and 11 run a failable function through the Commons helpers, which
                // rethrow checked exceptions as unchecked ones.
                return Functions.apply((Functions.FailableFunction) this.target, object);
            }
            case 8: {
                return ((Streams.ArrayCollector) this.target).finisher().apply((List) object);
            }
            case 9: {
                final Computable computable = (Computable) this.target;
                // Builds a FutureTask, runs it on the calling thread, and returns the task after
                // it completes.
                return FutureTasks.run(() -> computable.compute(object));
            }
            case 10: {
                Throwable throwable = (Throwable) this.target;
                // Searches the throwable for a cause, trying the argument as the only method name.
                return ExceptionUtils.getCause(throwable, new String[]{(String) object});
            }
            case 11: {
                return Failable.apply((FailableFunction) this.target, object);
            }
            case 12: {
                return ((org.apache.commons.lang3.stream.Streams.ArrayCollector) this.target).finisher().apply((List) object);
            }
            case 13: {
                return ((LoggerRegistry) this.target).getLogger((String) object);
            }
            case 14: {
                // Maps the argument to the entry of the same name in the package's own archive.
                return ((ZipPackage) this.target).getZipArchive().getEntry(((ZipArchiveEntry) object).getName());
            }
            case 15: {
                XDDFTextParagraph paragraph = (XDDFTextParagraph) this.target;
                // Any non-null argument throws ClassCastException; only a null argument returns
                // the paragraph text.
                if (object != null) {
                    throw new ClassCastException();
                }
                return paragraph.getText();
            }
            case 16: {
                // The sheet's evaluation view, as its workbook's evaluation hands it out.
                XSSFSheet sheet = (XSSFSheet) this.target;
                return XSSFEvaluationWorkbook.create(sheet.getWorkbook()).getSheet(sheet.getWorkbook().getSheetIndex(sheet));
            }
            case 17: {
                // Creates a new value of the captured schema type from the argument.
                return ((SchemaType) this.target).newValue(object);
            }
            case 18: {
                return (String) ((Function1) this.target).invoke(object);
            }
            case 19: {
                Context context = (DocumentPickActivity) this.target;
                FileSpec fileSpec = (FileSpec) object;
                long size = fileSpec.size;
                String path = fileSpec.path;
                if (size == 0L) {
                    // unknown size: read it from disk and let the media store index the file
                    size = new File(path).length();
                    MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
                }
                // Returns a new FileSpec with the resolved size; the other fields are carried over
                // and the argument is not changed.
                return new FileSpec(size, fileSpec.name, fileSpec.path, fileSpec.date, fileSpec.mimeType);
            }
            case 20: {
                // Checks the fragment against the captured class; a mismatch throws
                // ClassCastException.
                return (Fragment) ((Class) this.target).cast((Fragment) object);
            }
            default: {
                // Formats the media's modification time using the list's context and a fixed set
                // of DateUtils flags.
                RecyclerView recyclerView = (RecyclerView) this.target;
                Media media = (Media) object;
                // dateModified is treated as seconds and multiplied in long arithmetic, e.g.
                // 1,700,000,000 s becomes 1,700,000,000,000 ms without int overflow.
                return DateUtils.formatDateTime(recyclerView.getContext(), media.dateModified * 1000L, 65572);
            }
        }
    }
}
