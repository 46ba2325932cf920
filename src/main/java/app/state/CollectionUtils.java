package app.state;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Small list and message helpers shared by the app's adapters, editors and loggers.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /** The element {@code fromEnd} places before the end: 1 is the last one. */
    public static Object getFromEnd(int fromEnd, List<?> list) {
        return list.get(list.size() - fromEnd);
    }

    public static Object elementAt(int fromEnd, List<?> list) {
        return getFromEnd(fromEnd, list);
    }

    public static Object element(int fromEnd, List<?> list) {
        return getFromEnd(fromEnd, list);
    }

    public static Object fromEnd(int fromEnd, List<?> list) {
        return getFromEnd(fromEnd, list);
    }

    public static Object getAt(int fromEnd, List<?> list) {
        return getFromEnd(fromEnd, list);
    }

    /** The element at index, or null when the index lies outside the list. */
    public static Object getOrNull(int index, List<?> list) {
        if (index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    /** A new list with the items in iteration order. */
    public static <T> List<T> toList(Iterable<? extends T> items) {
        if (items instanceof Collection) {
            return new ArrayList<T>((Collection<? extends T>) items);
        }
        ArrayList<T> list = new ArrayList<T>();
        for (T item : items) {
            list.add(item);
        }
        return list;
    }

    /**
     * Joins the items with separator, prefix and postfix. A bit set in {@code defaults} leaves
     * its argument at the default: 1 separator ", ", 2 prefix "", 4 postfix "", 32 no transform.
     */
    public static String joinToString(Iterable<?> items, CharSequence separator, CharSequence prefix,
                                      CharSequence postfix, Function1 transform, int defaults) {
        if ((defaults & 1) != 0 || separator == null) separator = ", ";
        if ((defaults & 2) != 0 || prefix == null) prefix = "";
        if ((defaults & 4) != 0 || postfix == null) postfix = "";
        if ((defaults & 32) != 0) transform = null;
        StringBuilder builder = new StringBuilder(prefix);
        Iterator<?> it = items.iterator();
        boolean first = true;
        while (it.hasNext()) {
            Object item = it.next();
            if (!first) builder.append(separator);
            first = false;
            builder.append(transform != null ? transform.invoke(item) : String.valueOf(item));
        }
        return builder.append(postfix).toString();
    }

    /** (value - offset) / step + base: how many steps of a repeating layout lie before value. */
    public static int stepCount(int value, int offset, int step, int base) {
        return (value - offset) / step + base;
    }

    public static int subtractDivideAdd(int value, int offset, int step, int base) {
        return stepCount(value, offset, step, base);
    }

    /** The message prefix followed by value. */
    public static String concat(int value, String prefix) {
        return prefix + value;
    }

    public static String prefixed(int value, String prefix) {
        return concat(value, prefix);
    }

    public static String formatMessage(int value, String prefix) {
        return concat(value, prefix);
    }

    public static String appendValue(int value, String prefix) {
        return concat(value, prefix);
    }

    /** A builder holding prefix, value and suffix, for the caller to append the rest. */
    public static StringBuilder concat(int value, String prefix, String suffix) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(value);
        builder.append(suffix);
        return builder;
    }

    public static StringBuilder startBuilder(int value, String prefix, String suffix) {
        return concat(value, prefix, suffix);
    }

    public static StringBuilder buildMessage(int value, String prefix, String suffix) {
        return concat(value, prefix, suffix);
    }

    public static StringBuilder builderWith(int value, String prefix, String suffix) {
        return concat(value, prefix, suffix);
    }
}
