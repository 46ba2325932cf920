/*
 * Performs a page operation chosen by kind on the document reached through the store's
 * PageEditHistory callbacks. The two-int constructor makes kind 2 with the bounds as given, while
 * the three-argument one takes kind from its second argument and sets end one past start.
 * matchesAt and matchesAlternate switch on kind, using the engine core for some kinds and
 * DocumentCallbacks for others.
 */
package app.match;

import app.heartbeat.HeartBeatStore;
import app.pdf.editor.DocumentCallbacks;
import app.pdf.editor.DocumentEngine;
import app.pdf.editor.PdfEditorSession;
import blocks.BlockList;
import history.PageEditHistory;

public final class RangeMatcher implements PageEditStep
{
    /**
     * 0 duplicates the page at start, 1 checks the content of start, anything else passes start and end to
     * isPageRotatable.
     */
    public final int kind;
    public final int start;
    public final int end;

    public RangeMatcher(int index, int index2)
    {
        kind = 2;
        start = index;
        end = index2;
    }

    public RangeMatcher(int index, int index2, byte b)
    {
        kind = index2;
        // Both branches set the same bounds, so for any kind RangeMatcher(4, 0, b) gives start 4
        // and end 5.
        switch(index2)
        {
        case 1:
            start = index;
            end = index + 1;
            return;

        default:
            start = index;
            end = index + 1;
            return;
        }
    }

    private void applyBoth(BlockList list)
    {
    }

    private void applyEndOnly(BlockList list)
    {
    }

    private void applyStartOnly(BlockList list)
    {
    }

    public final void apply(BlockList list)
    {
        // Kinds outside 0 to 2 match no case and call nothing.
        switch(kind)
        {
        case 0:
            applyStartOnly(list);
            break;

        case 1:
            applyEndOnly(list);
            break;

        case 2:
            applyBoth(list);
            break;
        }
    }

    public final int getEnd()
    {
        int i;
        // Kind 2 and any unknown kind report start rather than end, so RangeMatcher(3, 8) gives
        // getEnd 3; kinds 0 and 1 report end.
        switch(this.kind)
        {
        case 2:
        default:
            i = start;
            break;

        case 0:
            i = end;
            break;

        case 1:
            i = end;
            break;
        }
        return i;
    }

    public final int getStart()
    {
        int i;
        // Every branch yields start, so the kind never changes the result.
        switch(kind)
        {
        case 1:
        default:
            i = start;
            break;

        case 0:
        case 2:
            i = start;
            break;
        }
        return i;
    }

    public final boolean matchesAlternate(HeartBeatStore store)
    {
        int i = kind;
        boolean flag = false;
        switch(i)
        {
        // Kinds 0 and 1 both ask the core to delete the page at end, giving false when no engine
        // is open; with the three-argument constructor end is start plus one.
        case 0:
        {
            DocumentCallbacks callbacks = (DocumentCallbacks)((PageEditHistory)store.target).callbacks;
            DocumentEngine engine = callbacks.activity.document;
            if(engine != null && ((PdfEditorSession)engine).core.deletePage(end))
                flag = true;
            break;
        }

        case 1:
        {
            DocumentCallbacks callbacks = (DocumentCallbacks)((PageEditHistory)store.target).callbacks;
            DocumentEngine engine = callbacks.activity.document;
            if(engine != null && ((PdfEditorSession)engine).core.deletePage(end))
                flag = true;
            break;
        }

        case 2:
        default:
        {
            DocumentCallbacks callbacks = (DocumentCallbacks)((PageEditHistory)store.target).callbacks;
            // The end is negated before the call, so start 3 and end 90 become isPageRotatable(3,
            // -90), while matchesAt passes (3, 90).
            int j = -end;
            flag = callbacks.isPageRotatable(start, j);
            break;
        }
        }
        return flag;
    }

    public final boolean matchesAt(HeartBeatStore store)
    {
        boolean flag;
        switch(kind)
        {
        default:
            flag = ((DocumentCallbacks)((PageEditHistory)store.target).callbacks).isPageRotatable(start, end);
            break;

        case 0:
            DocumentCallbacks callbacks = (DocumentCallbacks)((PageEditHistory)store.target).callbacks;
            DocumentEngine engine = callbacks.activity.document;
            flag = false;
            // True only when an engine is open and the core's duplicatePage returns true.
            if(engine != null && ((PdfEditorSession)engine).core.duplicatePage(start))
                flag = true;
            break;

        case 1:
            // Unlike kind 0, no document engine is needed.
            flag = ((DocumentCallbacks)((PageEditHistory)store.target).callbacks).hasPageContent(start);
            break;
        }
        return flag;
    }
}
