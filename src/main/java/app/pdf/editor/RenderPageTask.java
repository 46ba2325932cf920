/*
 * Draws a page into a caller-supplied bitmap in the background for a PdfPageView. Mode 0 draws
 * with drawPageScaled; any other mode draws with drawPageRect at offsets 0, 0. Both paths return
 * Boolean false when the cancel signal is already set, when the core throws a RuntimeException, or
 * when the draw reports failure.
 */
package app.pdf.editor;

import android.graphics.Bitmap;

public final class RenderPageTask extends task.AsyncTaskBase
{
    public final int mode;
    
    public final Bitmap bitmap;
    
    public final PdfPageView owner;
    
    public final int pageWidth;
    
    public final int pageHeight;
    
    public final int pageSize;

    public RenderPageTask(PdfPageView owner, DocumentEngine doc, Bitmap bitmap, 
            int pageWidth, int pageHeight, int pageSize, int x, int y, int mode)
    {
        super(doc);
        
        this.mode = mode;

        this.owner = owner;
        this.bitmap = bitmap;
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
        this.pageSize = pageSize;
    }
    
    @Override
    public final Object doInBackground(CancelSignal document, Object[] params)
    {
        switch (mode)
        {
        case 0:
            Void[] p = (Void[])params;
            
            Bitmap page = this.bitmap;

            boolean result = false;
            
            try
            {
                PdfEditorSession renderer = (PdfEditorSession)owner.pdfEngine;
                // The signal is checked once before drawing. Its handle, or 0L when there is no
                // signal, is passed to the core along with whether the session is not hidden.
                result = PdfEditorSession.isCancelled(document) ? false : renderer.core.drawPageScaled(pageWidth, 
                        page, pageHeight, pageSize, !renderer.hidden, document != null ? document.handle : 0L);
            }
            catch (RuntimeException _ex)
            {
                result = false;
            }

            return Boolean.valueOf(result);

        default:
            Void[] _p = (Void[])params;
            
            Bitmap bitmap = this.bitmap;
            
            boolean children = false;
            
            // Only this path checks for a null bitmap and returns false for it; mode 0 passes the
            // bitmap through unchecked.
            if (bitmap != null)
            {
                try {
                    PdfEditorSession renderer = (PdfEditorSession)owner.pdfEngine;
                    children = PdfEditorSession.isCancelled(document) ? false : renderer.core.drawPageRect(pageWidth, 
                        bitmap, pageHeight, pageSize, 0, 0, !renderer.hidden, document != null ? document.handle : 0L);
                }
                catch (RuntimeException _ex) {
                    children = false;
                }
            }
            
            return Boolean.valueOf(children);
        }
    }
}
