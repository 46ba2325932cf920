/*
 * A Predicate whose test depends on kind. Kind 0 does a loose name search over a FileSpec, and
 * kinds 1 to 4 run an Apache Commons IO filename filter held in context against the name held in
 * pattern. Kind 5 matches a reflective Method by name and parameter types, and any other kind
 * compares an X509 certificate's issuer and serial number. The three fields are set once by the
 * constructors and mean different things for each kind, so callers must pair the kind with
 * matching object types or test throws ClassCastException.
 */
package app.pdf;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import java.security.cert.X509Certificate;
import filebrowser.FileSpec;
import org.bouncycastle.asn1.x500.X500Name;
import app.filters.PredicateFactory;

import org.apache.commons.io.filefilter.NameFileFilter;
import org.apache.commons.io.filefilter.PrefixFileFilter;
import org.apache.commons.io.filefilter.SuffixFileFilter;
import org.apache.commons.io.filefilter.WildcardFileFilter;
import org.apache.commons.lang3.reflect.MethodUtils;
import org.apache.commons.lang3.ClassUtils;

public final class FileFilterPredicate implements Predicate {

    /**
     * The caller picks kind; for the certificate branch, pattern must be a BigInteger and context
     * the issuer to compare against.
     */
    public FileFilterPredicate(Object context, Object pattern, int kind) {
        this.kind = kind;
        this.context = context;
        this.pattern = pattern;
    }

    /**
     * Builds a kind 5 matcher with the roles swapped: the method name goes into pattern and the
     * parameter types into context.
     */
    public FileFilterPredicate(String methodName, Class[] parameterTypes) {
        kind = 5;
        this.pattern = methodName;
        this.context = parameterTypes;
    }

    public final Object context;
    public final Object pattern;
    public final int kind;

    @Override
    public final boolean test(Object object) {
        switch (kind) {
            default:
                // Any kind outside 0 to 5 uses this time-stamp check on issuer, BigInteger and
                // certificate.
                // The certificate must carry the signer's issuer and serial number.
                X509Certificate certificate = (X509Certificate) object;
                // The issuer is rebuilt as an X500Name from the principal's encoded bytes and
                // compared with context, and the serial number must also equal pattern.
                return X500Name.getInstance(certificate.getIssuerX500Principal().getEncoded()).equals(this.context)
                        && certificate.getSerialNumber().equals((BigInteger) this.pattern);
            case 0:
                // pattern must already be lower case, because only the file name is lowercased
                // before the case-sensitive contains check.
                String pattern = (String) this.pattern;
                FileSpec fs = ((FileSpec) object);

                // Check if query matches the file directly
                String f_name = fs.name.toLowerCase();
                // A substring hit returns true at once; only misses go on to the fuzzy word
                // search.
                if (!f_name.contains(pattern)) {
                    String e_name = fs.path;

                    String ext;
                    // The extension is taken from path, not name, and directories or a null path
                    // get none.
                    if (e_name == null || fs.directory) {
                        ext = null;
                    } else {
                        int dotIndex = e_name.lastIndexOf('.');
                        int sepIndex = Math.max(e_name.lastIndexOf('/'), e_name.lastIndexOf('\\'));
                        // A dot at or before the last separator belongs to a directory name, so
                        // there is no extension; e.g. /a.b/readme gives null, while
                        // /docs/report.pdf gives pdf.
                        ext = dotIndex <= sepIndex ? null : e_name.substring(dotIndex + 1);
                    }

                    // This assumes name ends with the same extension as path; e.g. name report.pdf
                    // with ext pdf keeps 10 - 3 - 1 = 6 characters, leaving report.
                    if (ext != null) {
                        // remove trailing ext and dot
                        f_name = f_name.substring(0, f_name.length() - ext.length() - 1);
                    }
                    List<String> vocabulary = new ArrayList<>();
                    vocabulary.add(f_name);
                    // The whole stem stays as the first candidate next to its parts; e.g.
                    // my-tax_form gives my-tax_form, my, tax and form. Repeated separators add
                    // empty parts.
                    vocabulary.addAll(Arrays.asList(f_name.split("[_\\s\\-]"))); // separate by -, _ or space

                    // Keep the words accepted by the filter and check whether any of them is close to the query
                    return vocabulary.parallelStream()
                            .filter(new PredicateFactory(6))
                            .anyMatch(new NameMatcher(pattern, 0));
                } else return true;
            case 1:
                // Kinds 1 to 4 pass a null directory, so the filter decides on the name string in
                // pattern alone and the tested object is ignored.
                return ((NameFileFilter) context).accept(null, (String) this.pattern);
            case 2:
                return ((PrefixFileFilter) context).accept(null, (String) this.pattern);
            case 3:
                return ((SuffixFileFilter) context).accept(null, (String) this.pattern);
            case 4:
                return ((WildcardFileFilter) context).accept(null, (String) this.pattern);
            case 5:
                // The method's parameter types must accept the wanted types in count and order,
                // with autoboxing allowed by the true flag; e.g. a wanted int matches a method
                // taking Integer.
                return ((Method) object).getName().equals(this.pattern)
                        && ClassUtils.isAssignable((Class[]) context, ((Method) object).getParameterTypes(), true);
        }
    }
}
