package blocks;

import java.util.HashMap;

/**
 * The links of a shape's style snapshot, by key. A snapshot keeps its own table: copying a
 * snapshot leaves it as it is.
 */
public final class LinkTable extends HashMap<Object, Object> {
}
