package app.dispatch;

import java.util.regex.Pattern;

/** One entry of a TokenStore queue, stored as "first!second". */
public final class TokenPair {
    /** What one part of a stored entry may hold. */
    public static final Pattern PATTERN = Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}");

    public final String first;
    public final String second;

    public TokenPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

}
