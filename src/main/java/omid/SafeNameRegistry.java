package omid;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Holds a mutable, untyped list of items.
 */
public final class SafeNameRegistry {

    public final ArrayList items = new ArrayList<>();

    static {
        Pattern.compile("^[a-zA-Z0-9 ]+$");
    }
}
