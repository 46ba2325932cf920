package filebrowser;

import container.SizedContainer;

import java.util.function.IntFunction;

import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.apache.commons.compress.harmony.unpack200.ClassBands;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.comparator.CompositeFileComparator;
import org.apache.commons.io.monitor.FileAlterationObserver;
import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.logging.log4j.message.ParameterizedMessage;
import org.apache.poi.hssf.record.cf.ColorGradientFormatting;
import org.apache.poi.hssf.record.cf.IconMultiStateFormatting;
import org.apache.poi.hssf.record.common.ExtRst;
import org.apache.poi.ss.formula.eval.forked.ForkedEvaluator;
import org.apache.xmlbeans.impl.xb.xsdownload.impl.DownloadedSchemaEntryImpl;
import org.apache.xmlbeans.soap.SOAPArrayType;

/**
 * Raw IntFunction selected by an integer code, so callers must cast the result. Codes 0, 1 and 19
 * allocate String, Extension and FileSpec arrays of the given length. Code 20 builds a
 * SizedContainer of that size. Codes 2 to 18 delegate to the listed static methods. Any other code
 * returns null, and a negative length for the array codes throws NegativeArraySizeException.
 */
public final class ArrayFactory implements IntFunction {
    public final int type;

    /**
     * @param type selects which array or object of the requested size {@link #apply(int)} creates
     */
    public ArrayFactory(int type) {
        // The code is not checked here; an unknown value only shows up as null from apply.
        this.type = type;
    }

    @Override
    public Object apply(int size) {
        switch (type) {
            case 0:
                return new String[size];
            case 1:
                return new Extension[size];
            case 2:
                return ColorGradientFormatting.a(size);
            case 3:
                return ColorGradientFormatting.b(size);
            case 4:
                return IconMultiStateFormatting.a(size);
            case 5:
                return DownloadedSchemaEntryImpl.c3(size);
            case 6:
                return DownloadedSchemaEntryImpl.W2(size);
            case 7:
                return SOAPArrayType.c(size);
            case 8:
                return SOAPArrayType.a(size);
            case 9:
                return SevenZFile.b(size);
            case 10:
                return ClassBands.c(size);
            case 11:
                return ClassBands.d(size);
            case 12:
                return FileUtils.n(size);
            case 13:
                return CompositeFileComparator.b(size);
            case 14:
                return FileAlterationObserver.g(size);
            case 15:
                return ReflectionToStringBuilder.a(size);
            case 16:
                return ParameterizedMessage.b(size);
            case 17:
                return ExtRst.b(size);
            case 18:
                return ForkedEvaluator.b(size);
            case 19:
                return new FileSpec[size];
            case 20:
                return new SizedContainer(size);
            default:
                return null;
        }
    }
}
