/*
 * One Function whose behaviour is picked by a kind number, covering many unrelated one-argument
 * conversions for streams: casts of PageBlocks, file-extension handling, getters, copies, string
 * and byte conversions, hashing and fresh containers. Each case casts its input to the one type it
 * expects, so a mapper may only be applied to that type.
 */
package app.layout;

import android.text.TextUtils;
import android.util.Base64;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import task.AsyncTaskBase;

import com.bririzo.tools.ai.feature.model.TextHolder;
import com.fasterxml.jackson.databind.introspect.AnnotatedMethod;
import com.evtavo.office.common.draw.DocumentPdfConverter;

import app.render.ContentLayer;

import app.annotation.PageBlock;
import filebrowser.Extension;
import filebrowser.FormatType;
import app.security.SignatureHasher;
import render.shapes.BaseShape;

import io.reactivex.rxjava3.exceptions.Exceptions;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import org.apache.commons.codec.language.bm.Rule;
import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.poi.hssf.record.cf.ColorGradientThreshold;
import org.apache.poi.hssf.record.cf.Threshold;
import org.apache.poi.hssf.record.common.ExtendedColor;
import org.apache.xmlbeans.SimpleValue;

public final class ValueMapper implements Function {
    public final int kind;

    /**
     * Every mapper built from an AsyncTaskBase is kind 14, which rethrows its input; the argument
     * itself is not stored.
     */
    public ValueMapper(AsyncTaskBase asyncTaskBase) {
        this.kind = 14;
    }

    public ValueMapper(int n) {
        this.kind = n;
    }

    @Override
    public final Object apply(Object object) {
        switch (this.kind) {
            case 0:
                // Kind 0 narrows a PageBlock to ContentLayer, as FlowNode does after filtering its
                // children; it throws ClassCastException if the block is not one.
                return (ContentLayer) (PageBlock) object;
            case 1:
                return ((Extension) object).extension;
            case 2:
                // Kinds 2 and 3 behave the same: each returns a stream over the FormatType's
                // extensions array.
                return Arrays.stream(((FormatType) object).extensions);
            case 3:
                return Arrays.stream(((FormatType) object).extensions);
            case 4: {
                // Kind 4 builds a glob, dropping a single leading dot, so ".pdf" and "pdf" both
                // give "*.pdf".
                String extension = (String) object;
                StringBuilder sb = new StringBuilder("*.");
                if (extension.startsWith(".")) {
                    extension = extension.substring(1);
                }
                sb.append(extension);
                return sb.toString();
            }
            case 5:
                return ((TextHolder) object).getId();
            case 6:
                return ((TextHolder) object).getOriginalText();
            case 7:
                return ((AnnotatedMethod) object).getFullName();
            case 8:
                return DocumentPdfConverter.defaultPageSize((Integer) object);
            case 9:
                // A new listener list for the record sid.
                return new ArrayList<>(1);
            case 10:
                // Kind 10 reverses the builder in place and returns that same builder.
                return ((StringBuilder) object).reverse();
            case 11:
                return ((StringBuilder) object).toString();
            case 12:
                // Flag 0 is Base64.DEFAULT.
                return Base64.decode((String) object, 0);
            case 13:
                // Decodes the bytes with the platform default charset.
                return new String((byte[]) object);
            case 14:
                // Runtime exceptions and errors are rethrown as they are, and checked ones are
                // wrapped in a RuntimeException.
                throw Exceptions.propagate((Throwable) object);
            case 15: {
                // Kind 15 appends to the given builder the Base64 form of a digest of
                // SignatureHasher.PREF_SUFFIX's bytes, made with the algorithm named by
                // SignatureHasher.KEY_ALIAS; TextUtils.isEmpty(null) is true, so the suffix branch
                // is the one taken.
                StringBuilder builder = (StringBuilder) object;
                byte[] bytes = (TextUtils.isEmpty(null) ? SignatureHasher.PREF_SUFFIX : null).getBytes();
                String algorithm = SignatureHasher.KEY_ALIAS;
                MessageDigest instance;
                try {
                    instance = MessageDigest.getInstance(algorithm);
                } catch (NoSuchAlgorithmException e) {
                    // An unknown algorithm name surfaces as an unchecked RuntimeException.
                    throw new RuntimeException(e);
                }
                return builder.append(Base64.encodeToString(instance.digest(bytes), 0));
            }
            case 16:
                // Kinds 16 to 18 return copies made by each record's own copy method.
                return ((ColorGradientThreshold) object).copy();
            case 17:
                return ((ExtendedColor) object).copy();
            case 18:
                return ((Threshold) object).copy();
            case 19:
                return ((File) object).getAbsolutePath();
            case 20:
                // Returns an IntStream of code points, so a surrogate pair yields one value.
                return ((String) object).codePoints();
            case 21:
                return ((ViewDataBinding) object).getRoot();
            case 22:
                return new AtomicInteger();
            case 23:
                // Lower-cases using the default locale.
                return ((String) object).toLowerCase();
            case 24:
                return (BaseShape) (PageBlock) object;
            case 25:
                return ((SimpleValue) object).getStringValue();
            case 26:
                return (ViewGroup.MarginLayoutParams) ((ViewGroup.LayoutParams) object);
            case 27:
                return ((Rule.Phoneme) object).getPhonemeText();
            case 28:
                // A new rule list for the pattern.
                return new ArrayList<>();
            // Every kind above 28 yields a new SevenZArchiveEntry.
            default:
                // A new entry for the index.
                return new SevenZArchiveEntry();
        }
    }
}
