/*
 * Adapts many one-argument checks to java.util.function.Predicate: test casts target and the
 * tested value to the types its kind expects and returns that check's result. Kinds 0, 1, 20 and
 * any other unlisted value call a Kotlin function held in target and unbox the Boolean it returns.
 * Kinds 2 to 19 use Apache Commons, POI or XMLBeans tests. A target or value of the wrong type for
 * its kind throws ClassCastException.
 */
package app.filelist;

import androidx.lifecycle.MutableLiveData;

import com.briteto.pdfreader.pdfviewer.v3.MainActivity;

import app.assistant.AiAssistantBottomSheet;

import app.pdf.editor.SwitchFunction;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import javax.xml.namespace.QName;

import org.apache.commons.compress.archivers.zip.ZipExtraField;
import org.apache.commons.compress.archivers.zip.ZipShort;
import org.apache.commons.io.ByteOrderMark;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.file.PathFilter;
import org.apache.commons.io.file.PathUtils;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.input.BOMInputStream;
import org.apache.commons.io.monitor.FileAlterationListener;
import org.apache.commons.io.monitor.FileAlterationObserver;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.ClassUtils;
import org.apache.commons.lang3.Functions;
import org.apache.commons.lang3.ThreadUtils;
import org.apache.commons.lang3.function.Failable;
import org.apache.commons.lang3.function.FailablePredicate;
import org.apache.poi.ddf.EscherProperty;
import org.apache.poi.ddf.EscherPropertyTypes;
import org.apache.xmlbeans.QNameSetSpecification;

// Predicate whose test is selected by kind and applied to the wrapped target.
public final class PredicateAdapter implements Predicate {
    public final int kind;
    public final Object target;

    public PredicateAdapter(Object target, int id) {
        this.kind = id;
        this.target = target;
    }

    @Override
    public final boolean test(Object file) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                FileActionHandler handler = (FileActionHandler) target;
                boolean canShowBackPressAd = MainActivity.canShowBackPressAd;
                // The handler's result is cast to Boolean and unboxed, so it must return a
                // non-null Boolean.
                return ((Boolean) handler.invoke(file)).booleanValue();
            case 1:
                SwitchFunction switchFunction = (SwitchFunction) target;
                MutableLiveData statusLiveData = AiAssistantBottomSheet.statusLiveData;
                return ((Boolean) switchFunction.invoke(file)).booleanValue();
            case 2:
                // Kinds 2–4, 6, 7, 10, 11 and 14–18 are the libraries' own tests of the tested value
                // against target.
                return ((ZipShort) target).equals(((ZipExtraField) file).getHeaderId());
            case 3:
                // matches() tests the whole file name rather than a part of it: the pattern .*pdf
                // accepts a.pdf, but the pattern pdf rejects it.
                return ((Pattern) target).matcher(((Path) file).getFileName().toString()).matches();
            case 4:
                // A path whose attributes can't be read is left out.
                try {
                    // A null path is rejected before attributes are read. Only a CONTINUE verdict
                    // passes, so SKIP_SUBTREE, SKIP_SIBLINGS and TERMINATE all count as rejection.
                    return file != null && ((PathFilter) target).accept((Path) file,
                            PathUtils.readBasicFileAttributes((Path) file)) == FileVisitResult.CONTINUE;
                } catch (IOException e) {
                    return false;
                }
            case 5:
                return ((IOFileFilter) target).accept((File) file);
            case 6:
                // Here the tested value is the wildcard and target supplies the name: target
                // /docs/a.pdf with value *.pdf gives true.
                return FilenameUtils.wildcardMatch(PathUtils.getFileNameString((Path) target), (String) file);
            case 7:
                // Whether the stream starts with this byte order mark.
                try {
                    return ((BOMInputStream) target).hasBOM((ByteOrderMark) file);
                } catch (IOException e) {
                    // Predicate.test cannot throw IOException, so a read failure leaves as
                    // UncheckedIOException.
                    throw new UncheckedIOException(e);
                }
            case 8:
                return ((FileAlterationObserver) target).equals((FileAlterationObserver) file);
            case 9:
                return ((FileAlterationListener) target).equals((FileAlterationListener) file);
            case 10:
                // Compares elements with equals; a null target array gives false.
                return ArrayUtils.contains((Object[]) target, file);
            case 11:
                return Functions.test((Functions.FailablePredicate) target, file);
            case 12:
                return ((ThreadUtils.ThreadGroupPredicate) target).test((ThreadGroup) file);
            case 13:
                return ((ThreadUtils.ThreadPredicate) target).test((Thread) file);
            case 14:
                return Failable.test((FailablePredicate) target, file);
            case 15:
                // Each target class must be assignable to the method's parameter at the same
                // index, with autoboxing, and the counts must match. For example, target
                // {Integer.class} accepts a method taking one int.
                return ClassUtils.isAssignable((Class[]) target, ((Method) file).getParameterTypes(), true);
            case 16:
                return ((EscherProperty) file).getId() == ((EscherProperty) target).getId();
            case 17:
                return ((EscherProperty) file).getPropertyNumber() == ((EscherPropertyTypes) target).propNumber;
            case 18:
                // Compares element by element; two null arrays are equal, but a single null is
                // not.
                return Arrays.equals((byte[]) file, (byte[]) target);
            case 19:
                return ((QNameSetSpecification) target).contains((QName) file);
            case 20:
                return ((Boolean) ((SwitchFunction) target).invoke(file)).booleanValue();
            default:
                return ((Boolean) ((SwitchFunction) target).invoke(file)).booleanValue();
        }
    }
}
