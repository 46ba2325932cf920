package filebrowser;

import app.model.PageItem;

import java.util.function.IntFunction;

import java.util.ArrayList;
import java.util.Comparator;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.io.monitor.FileEntry;
import org.apache.poi.hssf.record.cf.ColorGradientThreshold;
import org.apache.poi.hssf.record.cf.Threshold;
import org.apache.poi.hssf.record.common.ExtendedColor;
import org.apache.poi.hssf.record.common.PhRun;
import org.apache.poi.ss.formula.WorkbookEvaluator;
import org.apache.xmlbeans.XmlAnyURI;

/**
 * Raw IntFunction selected by an integer code, so callers must cast the result. Codes 0, 1 and 19
 * allocate String, Extension and FileSpec arrays of the given length. Code 20 builds the
 * PageItem of that page index. Codes 2 to 18 build the arrays, lists and strings of the library
 * calls they stand for. Any other code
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
                return new ColorGradientThreshold[size];
            case 3:
                return new ExtendedColor[size];
            case 4:
                return new Threshold[size];
            case 5:
                return new String[size];
            case 6:
                return new XmlAnyURI[size];
            case 7:
                return size >= 0 ? Integer.toString(size) : "";
            case 8:
                return size >= 0 ? Integer.toString(size) : "";
            case 9:
                return new SevenZArchiveEntry[size];
            case 10:
                return new ArrayList<>();
            case 11:
                return new ArrayList<>();
            case 12:
                return new String[size];
            case 13:
                return new Comparator[size];
            case 14:
                return new FileEntry[size];
            case 15:
                return new String[size];
            case 16:
                return new Object[size];
            case 17:
                return new PhRun[size];
            case 18:
                return new WorkbookEvaluator[size];
            case 19:
                return new FileSpec[size];
            case 20:
                return new PageItem(size);
            default:
                return null;
        }
    }
}
