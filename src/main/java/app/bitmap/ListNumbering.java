package app.bitmap;

import java.util.HashMap;

import app.model.ObjectWrapper;

/**
 * List numbering state of a document while it is measured: the level counters of numbered
 * paragraphs (primary) and of outline paragraphs (secondary), and the label already given to each
 * paragraph, by its hash.
 */
public final class ListNumbering {
    public final ObjectWrapper primary = new ObjectWrapper(10, (byte) 0);
    public final ObjectWrapper secondary = new ObjectWrapper(10, (byte) 0);
    public final HashMap<Integer, String> cache = new HashMap<>();
}
