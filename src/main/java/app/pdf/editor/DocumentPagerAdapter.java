package app.pdf.editor;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.briteto.pdf.PdfCore;
import com.briteto.pdf.viewer.DocumentActivity;

import app.task.TaskRunner;
import pdf.editor.ui.TaskSubmitter;

/**
 * Makes the pager's page views: one PdfPageView per page of the open document, sized to the
 * pager and sharing two viewport bitmaps.
 */
public final class DocumentPagerAdapter extends BaseAdapter {
    public final DocumentActivity activity;
    public final DocumentEngine document;
    public final TaskRunner formEditor;
    public final TaskSubmitter taskSubmitter;
    public Bitmap frontBitmap;
    public Bitmap backBitmap;
    /** Page sizes in points, filled by getPageSize and by PageSizeTask. */
    public final SparseArray<PointF> pageSizes = new SparseArray<>();

    public DocumentPagerAdapter(DocumentActivity activity, DocumentEngine document, TaskRunner formEditor,
            TaskSubmitter taskSubmitter) {
        this.activity = activity;
        this.document = document;
        this.formEditor = formEditor;
        this.taskSubmitter = taskSubmitter;
    }

    public int getCount() {
        return ((PdfEditorSession) document).pageCount();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public PointF getPageSize(int position) {
        PointF size = pageSizes.get(position);
        if (size == null) {
            PdfCore core = ((PdfEditorSession) document).core;
            size = new PointF(core.getPageWidth(position), core.getPageHeight(position));
            pageSizes.put(position, size);
        }
        return size;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Point size = new Point(Math.max(1, parent.getWidth()), Math.max(1, parent.getHeight()));
        Bitmap front = frontBitmap;
        boolean resized = false;
        if (front == null || front.getWidth() != size.x || front.getHeight() != size.y) {
            // Page views made earlier may still draw into the old bitmaps, so they are not recycled here.
            resized = front != null;
            frontBitmap = Bitmap.createBitmap(size.x, size.y, Bitmap.Config.ARGB_8888);
            backBitmap = Bitmap.createBitmap(size.x, size.y, Bitmap.Config.ARGB_8888);
        }
        PdfPageView view = !resized && convertView instanceof PdfPageView ? (PdfPageView) convertView
                : new PdfPageView(activity, document, size, frontBitmap, backBitmap);
        view.setDocumentMutationDispatcher(taskSubmitter);
        view.setFormActionDispatcher(formEditor);
        view.loadPage(position, getPageSize(position), false);
        return view;
    }

    /** Frees the shared bitmaps; the next page view makes them again. */
    public void release() {
        if (frontBitmap != null) {
            frontBitmap.recycle();
            frontBitmap = null;
        }
        if (backBitmap != null) {
            backBitmap.recycle();
            backBitmap = null;
        }
    }
}
