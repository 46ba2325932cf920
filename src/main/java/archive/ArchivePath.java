/*
 * Represents a path as an ordered array of name components. The no-argument constructor gives the
 * root path, which has no components. A child path is built by appending names to a parent's
 * components. Equality compares the components in order. The hash is the sum of the component
 * hashes, kept in a field after it is first computed. The text form joins the components with the
 * platform file separator, after a leading separator.
 */
package archive;

import app.util.bytes.Logger;
import app.util.bytes.LoggerFactory;

import java.io.File;

public final class ArchivePath {
    public static final Logger LOG = LoggerFactory.getLogger(ArchivePath.class);
    public final String[] components;
    public int hash;

    public ArchivePath() {
        hash = 0;
        components = new String[0];
    }

    /**
     * Copies the parent's components first and then appends the names in order. For example, the
     * root plus {"a"}, then plus {"b"}, gives [a, b]. A null name throws IllegalArgumentException
     * after the earlier slots are already filled. An empty name is still stored.
     */
    public ArchivePath(ArchivePath parent, String[] names) {
        hash = 0;
        components = new String[parent.components.length + names.length];
        int i = 0;

        int count;
        for (count = parent.components.length; i < count; ++i) {
            components[i] = parent.components[i];
        }

        i = 0;

        for (count = names.length; i < count; ++i) {
            String component = names[i];
            if (component != null) {
                if (component.length() == 0) {
                    parent.toString();
                    ArchivePath.LOG.getClass();
                }

                components[parent.components.length + i] = names[i];
            } else {
                throw new IllegalArgumentException("components cannot contain null");
            }
        }
    }

    /**
     * Only objects whose runtime class is exactly ArchivePath can be equal. Two paths match when
     * they have the same length and each component equals its counterpart in order. A mismatch
     * breaks out of the labelled block, so result stays false.
     */
    @Override
    public final boolean equals(Object other) {
        boolean result;
        compare:
        {
            result = false;
            if (other != null) {
                Class otherClass = other.getClass();
                if (otherClass == ArchivePath.class) {
                    if (this == other) {
                        result = true;
                    } else {
                        String[] otherComponents = ((ArchivePath) other).components;
                        if (otherComponents.length == components.length) {
                            int i = 0;

                            for (int count = components.length; i < count; ++i) {
                                String left = otherComponents[i];
                                String right = components[i];
                                if (!left.equals(right)) {
                                    break compare;
                                }
                            }

                            result = true;
                        }
                    }
                    return result;
                }
            }

            return false;
        }

        return result;
    }

    @Override
    public final int hashCode() {
        // Zero means the hash is not yet computed. If the sum comes out as 0, as it does for the
        // root with no components, it is simply recomputed on each call. The sum ignores order, so
        // [a, b] and [b, a] share a hash but are not equal.
        if (hash == 0) {
            int i = 0;

            for (int count = components.length; i < count; ++i) {
                int current = hash;
                String component = components[i];
                int updated = component.hashCode() + current;
                hash = updated;
            }
        }

        return hash;
    }

    /**
     * The leading separator is always written, so the root prints as a lone separator. With '/' as
     * the separator, [a, b] prints as /a/b. No separator follows the last component.
     */
    @Override
    public final String toString() {
        StringBuffer buffer = new StringBuffer();
        String[] parts = components;
        int last = parts.length - 1;
        int i = 0;
        char separator = File.separatorChar;
        buffer.append(separator);

        for (int count = components.length; i < count; ++i) {
            String part = parts[i];
            buffer.append(part);
            if (i < last) {
                char nextSeparator = File.separatorChar;
                buffer.append(nextSeparator);
            }
        }

        String text = buffer.toString();
        return text;
    }
}
