package app.dots;

import hwpx.bitset.IntSink;

/**
 * A pass over the 64-bit words of a bit set (hwpx.bitset.IntSink), optionally beside a second
 * set's words: init starts it, visitWord takes one masked word, visitWords a run of whole words,
 * flush ends it. Each visit returns whether the words it left in the first set are all zero.
 */
public abstract class WordVisitor {

    /** Which operation this visitor performs. */
    public abstract int getKind();

    /** Starts a pass over sink; returns whether the pass may change the first set's words. */
    public abstract boolean init(IntSink sink);

    public abstract boolean visitWord(long mask, long[] words1, int index1, long[] words2, int index2);

    public abstract boolean visitWords(long[] words1, int index1, long[] words2, int index2, int end1);

    /** Ends the pass; visitors that gather results store them here. */
    public void flush() {
    }
}
