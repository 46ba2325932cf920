/*
 * Ties one page index to an optional saved byte array and acts on the open document through the
 * store's PageEditHistory callbacks. matchesAt asks the engine core to delete the page at index,
 * and matchesAlternate asks it to restore that page from the saved bytes. apply drops the bytes,
 * after which matchesAlternate returns false. Both bounds report the same index.
 */
package app.match;

import app.heartbeat.HeartBeatStore;
import app.pdf.editor.DocumentCallbacks;
import app.pdf.editor.DocumentEngine;
import app.pdf.editor.PdfEditorSession;
import blocks.BlockList;
import history.PageEditHistory;

public final class IndexDataMatcher implements PageEditStep
{
    public final int index;
    public byte[] data;

    public IndexDataMatcher(int index, Object data)
    {
        this.index = index;
        // The argument must be a byte array or null, else the cast throws ClassCastException.
        this.data = (byte[])data;
    }

    @Override
    public final int getStart()
    {
        return index;
    }

    @Override
    public final boolean matchesAt(HeartBeatStore store)
    {
        DocumentCallbacks doc = (DocumentCallbacks)((PageEditHistory)store.target).callbacks;
        DocumentEngine engine = doc.activity.document;
        // Short-circuits to false when no document engine is open, so deletePage only runs on a
        // live session.
        return engine != null && ((PdfEditorSession)engine).core.deletePage(index);
    }

    @Override
    public final boolean matchesAlternate(HeartBeatStore store)
    {
        byte[] saved = this.data;
        DocumentCallbacks doc = (DocumentCallbacks)((PageEditHistory)store.target).callbacks;
        DocumentEngine engine = doc.activity.document;
        boolean result = false;

        if(engine != null)
        {
            PdfEditorSession session = (PdfEditorSession)engine;

            // A null array, for instance after apply, gives false without calling restorePage.
            if(saved == null ? false : session.core.restorePage(index, saved))
            {
                result = true;
            } else
            {
                result = false;
            }
        } else
        {
            result = false;
        }
        return result;
    }

    @Override
    public final void apply(BlockList list)
    {
        data = null;
    }

    @Override
    public final int getEnd()
    {
        return index;
    }
}
