package app.filelist;

import androidx.lifecycle.MutableLiveData;

import com.briteto.pdfreader.pdfviewer.v3.MainActivity;

import app.assistant.AiAssistantBottomSheet;

import app.pdf.editor.SwitchFunction;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import javax.xml.namespace.QName;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipExtraField;
import org.apache.commons.compress.archivers.zip.ZipShort;
import org.apache.commons.compress.archivers.zip.ZipSplitReadOnlySeekableByteChannel;
import org.apache.commons.io.ByteOrderMark;
import org.apache.commons.io.file.PathFilter;
import org.apache.commons.io.file.PathUtils;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.filefilter.WildcardFilter;
import org.apache.commons.io.input.BOMInputStream;
import org.apache.commons.io.monitor.FileAlterationListener;
import org.apache.commons.io.monitor.FileAlterationObserver;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.Functions;
import org.apache.commons.lang3.ThreadUtils;
import org.apache.commons.lang3.function.Failable;
import org.apache.commons.lang3.function.FailablePredicate;
import org.apache.commons.lang3.reflect.MethodUtils;
import org.apache.poi.ddf.AbstractEscherOptRecord;
import org.apache.poi.ddf.EscherProperty;
import org.apache.poi.ddf.EscherPropertyTypes;
import org.apache.poi.poifs.crypt.dsig.services.RevocationData;
import org.apache.xmlbeans.QNameSetSpecification;

// Predicate whose test is selected by kind and applied to the wrapped target.
public final class PredicateAdapter implements Predicate {
    /**
     * kind picks the branch in test. target must be of the type that branch casts it to, or test
     * throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    /**
     * Argument order is target first, then the id that becomes kind.
     */
    public PredicateAdapter(Object target, int id) {
        this.kind = id;
        this.target = target;
    }

    /**
     * Both target and argument are cast for the chosen kind. A wrong argument type throws
     * ClassCastException instead of returning false. Kinds 0, 1, 20 and default unbox the
     * delegate's result, so it must return a non-null Boolean.
     */
    @Override
    public final boolean test(Object file) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                FileActionHandler handler = (FileActionHandler) target;
                boolean canShowBackPressAd = MainActivity.canShowBackPressAd;
                return ((Boolean) handler.invoke(file)).booleanValue();
            case 1:
                SwitchFunction switchFunction = (SwitchFunction) target;
                MutableLiveData statusLiveData = AiAssistantBottomSheet.statusLiveData;
                return ((Boolean) switchFunction.invoke(file)).booleanValue();
            case 2:
                // Kinds 2–4, 6, 7, 10, 11 and 14–18 forward to static helpers. The argument order
                // shown must be kept: mostly target first, then the tested value.
                return ZipArchiveEntry.a((ZipShort) target, (ZipExtraField) file);
            case 3:
                return ZipSplitReadOnlySeekableByteChannel.b((Pattern) target, (Path) file);
            case 4:
                return PathUtils.a((PathFilter) target, (Path) file);
            case 5:
                return ((IOFileFilter) target).accept((File) file);
            case 6:
                // In kind 6 the target is a Path and the tested value is a String.
                return WildcardFilter.a((Path) target, (String) file);
            case 7:
                return BOMInputStream.a((BOMInputStream) target, (ByteOrderMark) file);
            case 8:
                // Kinds 8 and 9 match only objects equal to target under target's equals.
                return ((FileAlterationObserver) target).equals((FileAlterationObserver) file);
            case 9:
                return ((FileAlterationListener) target).equals((FileAlterationListener) file);
            case 10:
                return ArrayUtils.b((Object[]) target, file);
            case 11:
                return Functions.b((Functions.FailablePredicate) target, file);
            case 12:
                // Kinds 12 and 13 need a ThreadGroup or a Thread as the tested value.
                return ((ThreadUtils.ThreadGroupPredicate) target).test((ThreadGroup) file);
            case 13:
                return ((ThreadUtils.ThreadPredicate) target).test((Thread) file);
            case 14:
                return Failable.a((FailablePredicate) target, file);
            case 15:
                return MethodUtils.h((Class[]) target, (Method) file);
            case 16:
                return AbstractEscherOptRecord.d((EscherProperty) target, (EscherProperty) file);
            case 17:
                return AbstractEscherOptRecord.c((EscherPropertyTypes) target, (EscherProperty) file);
            case 18:
                return RevocationData.a((byte[]) target, (byte[]) file);
            case 19:
                return ((QNameSetSpecification) target).contains((QName) file);
            case 20:
                return ((Boolean) ((SwitchFunction) target).invoke(file)).booleanValue();
            // Any kind above 20 behaves like 20, so an unknown kind still needs a SwitchFunction
            // target.
            default:
                return ((Boolean) ((SwitchFunction) target).invoke(file)).booleanValue();
        }
    }
}
