/*
 * Stores two page-index arrays and hands one of them to the open document's core.rearrangePages:
 * matchesAt passes firstIndices and matchesAlternate passes secondIndices. Each returns false when
 * no document engine is open, and otherwise whatever rearrangePages returns. apply does nothing,
 * and the two bounds are fixed ints.
 */
package app.match;

import app.heartbeat.HeartBeatStore;
import app.pdf.editor.DocumentCallbacks;
import app.pdf.editor.DocumentEngine;
import app.pdf.editor.PdfEditorSession;
import blocks.BlockList;
import history.PageEditHistory;

public final class IndexSetMatcher implements PageEditStep
{
    public final int[] firstIndices;
    public final int[] secondIndices;
    public final int end;
    public final int start;

    /**
     * The ints are taken crosswise: firstIndex becomes end and secondIndex becomes start, so new
     * IndexSetMatcher(2, 5, a, b) reports start 5 and end 2. The arrays are kept by reference, not
     * copied.
     */
    public IndexSetMatcher(int firstIndex, int secondIndex, int[] indices1, int[] indices2)
    {
        firstIndices = indices1;
        secondIndices = indices2;
        end = firstIndex;
        start = secondIndex;
    }

    @Override
    public final void apply(BlockList list) {}

    @Override
    public final int getEnd()
    {
        return end;
    }

    @Override
    public final int getStart()
    {
        return start;
    }

    @Override
    public final boolean matchesAlternate(HeartBeatStore store)
    {
        // Passes a copy so the stored order is kept whatever rearrangePages does with its
        // argument, and the step can run again.
        int[] indices = secondIndices.clone();
        DocumentCallbacks callbacks = (DocumentCallbacks)((PageEditHistory)store.target).callbacks;
        DocumentEngine engine = callbacks.activity.document;
        boolean hasPages = false;

        if(engine != null)
        {
            PdfEditorSession session = (PdfEditorSession)engine;
            hasPages = session.core.rearrangePages(indices);

        } else
        {
            hasPages = false;
        }

        return hasPages;
    }

    @Override
    public final boolean matchesAt(HeartBeatStore store)
    {
        // Copied for the same reason as secondIndices in matchesAlternate; a null firstIndices
        // throws NullPointerException here.
        int[] indices = firstIndices.clone();
        DocumentCallbacks callbacks = (DocumentCallbacks)((PageEditHistory)store.target).callbacks;
        DocumentEngine engine = callbacks.activity.document;
        boolean hasPages = false;

        if(engine != null)
        {
            PdfEditorSession session = (PdfEditorSession)engine;
            hasPages = session.core.rearrangePages(indices);

        } else
        {
            hasPages = false;
        }

        return hasPages;
    }
}
