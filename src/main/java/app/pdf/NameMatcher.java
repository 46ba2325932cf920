/*
 * A Predicate that compares one expected string against the tested object, in a way chosen by
 * kind. Kind 0 is the edit-distance match used by FileFilterPredicate's name search. The other
 * kinds compare expected against a name, key, scheme, wildcard or locale part taken from the
 * object. Kinds 13, 14 and any unlisted kind all compare a Method name, and kinds 10 to 12 all
 * compare a Pair key. The object must be of the type its kind casts to, or test throws
 * ClassCastException.
 */
package app.pdf;

import java.lang.reflect.Method;
import java.nio.file.spi.FileSystemProvider;
import java.util.Locale;
import java.util.Objects;
import java.util.function.Predicate;

import doc.named.NamedBlob;

import org.apache.commons.io.IOCase;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.tuple.Pair;

/**
 * Behaviour is chosen by kind: 0 fuzzy text match, 1 NamedBlob name prefix, 3 exact equality,
 * others are the library helpers' own name tests (charset alias, IOCase name, provider scheme,
 * wildcard, locale country/language, environment line, exception context label, method name).
 */
public final class NameMatcher implements Predicate {

    public NameMatcher(String expected, int kind) {
        this.kind = kind;
        this.expected = expected;
    }

    public final String expected;
    public final int kind;

    @Override
    public final boolean test(Object object) {
        switch (this.kind) {
            default:
                return ((Method) object).getName().equals(expected);
            // e.g. the candidate invioce against expected invoice costs two substitutions and so
            // matches; an empty candidate costs the length of expected.
            case 0:
                // Edit distance between the candidate word and the expected text
                String a = (String) object;
                String b = expected;
                // dp[i][j] is the edit cost between the first i characters of expected and the
                // first j characters of the candidate, so the table holds (expected length + 1) ×
                // (candidate length + 1) cells.
                int[][] dp = new int[b.length() + 1][a.length() + 1];
                for (int i = 0; i <= b.length(); i++) {
                    for (int j = 0; j <= a.length(); j++) {
                        // The first row and column give the cost of building a prefix from
                        // nothing, which takes only insertions or only deletions.
                        if (i == 0) {
                            dp[i][j] = j;
                        } else if (j == 0) {
                            dp[i][j] = i;
                        } else {
                            if (b.charAt(i - 1) == a.charAt(j - 1)) {
                                // Matching characters carry the diagonal cost over unchanged.
                                dp[i][j] = dp[i - 1][j - 1];
                            } else {
                                // Otherwise one edit is added to the cheapest of insertion (left
                                // cell), deletion (upper cell) or substitution (diagonal cell).
                                dp[i][j] = 1 + Math.min(dp[i][j - 1], Math.min(dp[i - 1][j], dp[i - 1][j - 1]));
                            }
                        }
                    }
                }
                // Allow up to 2 modifications (insertions, deletions, or substitutions)
                return dp[b.length()][a.length()] <= 2;
            case 1:
                // The prefix test is case-sensitive, and an empty expected accepts every name.
                return ((NamedBlob) object).name.startsWith(expected);
            case 2:
                // Case-insensitive counterpart of kind 3.
                return expected.equalsIgnoreCase((String) object);
            case 3:
                return expected.equals((String) object);
            case 4:
                return ((IOCase) object).getName().equals(expected);
            case 5:
                return ((FileSystemProvider) object).getScheme().equalsIgnoreCase(expected);
            case 6:
                // FilenameUtils.wildcardMatch takes the file name first, so expected is the name
                // being matched and the tested string is the wildcard pattern; matching is
                // case-sensitive.
                return FilenameUtils.wildcardMatch(expected, (String) object);
            case 7:
                // Accepts only a language-plus-country locale with no variant; e.g. expected en
                // accepts en_US but rejects en and en_US_POSIX.
                return expected.equals(((Locale) object).getLanguage()) && !((Locale) object).getCountry().isEmpty() && ((Locale) object).getVariant().isEmpty();
            case 8:
                // Matches on the country alone, with any language and no variant; e.g. expected US
                // accepts both en_US and es_US.
                return expected.equals(((Locale) object).getCountry()) && ((Locale) object).getVariant().isEmpty();
            case 9:
                return ((String) object).startsWith(expected);
            case 10:
                // Objects.equals lets a null expected match a null key.
                return Objects.equals(expected, ((Pair) object).getKey());
            case 11:
                return Objects.equals(expected, ((Pair) object).getKey());
            case 12:
                return Objects.equals(expected, ((Pair) object).getKey());
            case 13:
                return ((Method) object).getName().equals(expected);
            case 14:
                return ((Method) object).getName().equals(expected);
        }
    }
}
