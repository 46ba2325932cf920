/*
 * Builds an image annotation on a page from a picture Uri. When objectIndex is 0 it inserts a new
 * annotation; otherwise it replaces the picture of an existing image annotation. For a new image,
 * the box is sized from the picture's aspect ratio and the page size and centred on the given
 * rectangle; a replacement uses the given rectangle as it is. The picture is loaded scaled to the
 * box, stored, cached by annotation id and recorded for undo. The result is a selection for the
 * stored annotation, and any path that produces none throws IllegalStateException.
 */
package app.pdf.editor;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;

import app.annotation.UndoEntry;
import app.annotation.AnnotationHistory;
import app.holder.EditorAnnotation;
import app.instrument.InstrumentUtils;
import app.state.AnnotationManager;
import app.state.TaskHolder;
import annotation.AnnotationCategory;
import pdf.editor.ui.IoCallable;

import java.io.IOException;

public final class RenderImageAction implements IoCallable {
    public final PdfPageView viewer;
    public final RectF cropRect;
    public final int objectIndex;
    public final Uri uri;
    public final int pageIndex;

    public RenderImageAction(PdfPageView pdfPageView, RectF rectF, int objectIndex, Uri uri, int pageIndex) {
        this.viewer = pdfPageView;
        this.cropRect = rectF;
        this.objectIndex = objectIndex;
        this.uri = uri;
        this.pageIndex = pageIndex;
    }

    @Override
    public final Object run() throws IOException {
        PdfPageView pdfPageView = this.viewer;
        DocumentEngine documentEngine = pdfPageView.pdfEngine;
        SignatureFileStore signatureStore2 = pdfPageView.signatureStore;
        RectF rectF = this.cropRect;
        int objectIndex = this.objectIndex;
        Uri uri = this.uri;
        int pageIndex = this.pageIndex;
        if (objectIndex == 0) {
            // New image: fit its aspect ratio into a box sized relative to the page
            Point pointReadBounds = signatureStore2.readBounds(uri);
            int imageWidth = pointReadBounds.x;
            int imageHeight = pointReadBounds.y;
            PointF pageSize = pdfPageView.pageSizeInPoints();
            // Pictures with non-positive sides fall back to a 4:3 aspect ratio, as do ratios that
            // come out non-positive, NaN or infinite.
            float aspect = (imageWidth <= 0 || imageHeight <= 0) ? 1.3333334f : (float) imageWidth / imageHeight;
            if (aspect <= 0.0f || Float.isNaN(aspect) || Float.isInfinite(aspect)) {
                aspect = 1.3333334f;
            }
            // Worked example for a 612 by 792 point page and a 1000 by 500 picture (aspect 2):
            // maxWidth is 354.96 and maxHeight 332.64, and the starting box is 281.52 wide by
            // 140.76 high. minWidth is 171.36 and minHeight 142.56, so the height rule below
            // raises the box to 285.12 by 142.56.
            float maxWidth = Math.max(96.0f, pageSize.x * 0.58f);
            float maxHeight = Math.max(96.0f, pageSize.y * 0.42f);
            float boxWidth = Math.min(maxWidth, Math.max(220.0f, pageSize.x * 0.46f));
            float boxHeight = boxWidth / aspect;
            if (boxHeight > maxHeight) {
                boxWidth = maxHeight * aspect;
                boxHeight = maxHeight;
            }
            float minWidth = Math.min(maxWidth, Math.max(150.0f, pageSize.x * 0.28f));
            float minHeight = Math.min(maxHeight, Math.max(110.0f, pageSize.y * 0.18f));
            // A box narrower than the minimum widens to it only when the matching height still
            // fits under maxHeight; otherwise the narrow box is kept.
            if (boxWidth < minWidth) {
                float heightAtMinWidth = minWidth / aspect;
                if (heightAtMinWidth <= maxHeight) {
                    boxWidth = minWidth;
                    boxHeight = heightAtMinWidth;
                }
            }
            float widthAtMinHeight;
            // A box that is too short grows to the minimum height, and its width to match, only if
            // that width stays within the maximum. From here minHeight holds the final height.
            if (boxHeight < minHeight && (widthAtMinHeight = aspect * minHeight) <= maxWidth) {
                boxWidth = widthAtMinHeight;
            } else {
                minHeight = boxHeight;
            }
            // Each side is capped at the page's own size before the box is centred on the centre
            // of the given rectangle.
            rectF = InstrumentUtils.createCenteredRect(new PointF(rectF.centerX(), rectF.centerY()), Math.min(boxWidth, pageSize.x), Math.min(minHeight, pageSize.y), pageSize);
        }
        Bitmap bitmapLoadScaled = signatureStore2.loadScaled(uri, rectF);
        Object objResultFor = null;
        if (objectIndex == 0) {
            PdfEditorSession pdfEditorSession = (PdfEditorSession) documentEngine;
            // Insertion needs a usable bitmap and a normalized box at least 4 units in both width
            // and height; a smaller box stores nothing.
            if (bitmapLoadScaled != null && !bitmapLoadScaled.isRecycled()) {
                RectF rectFNormalizeRect = PdfEditorSession.normalize(rectF);
                if (!(rectFNormalizeRect.width() < 4.0f) && !(rectFNormalizeRect.height() < 4.0f)) {
                    String strStoreImage = pdfEditorSession.core.addEditImage(pageIndex, rectFNormalizeRect, bitmapLoadScaled);
                    if (strStoreImage != null) {
                        // The stored name is mapped to an annotation id, which keys both the
                        // bitmap cache and the history entry.
                        int annotationId = ((AnnotationManager) pdfEditorSession.services.first).getAnnotationId(strStoreImage);
                        pdfEditorSession.bitmaps.putBitmap(bitmapLoadScaled, annotationId);
                        AnnotationHistory annotationHistory = pdfEditorSession.annotationHistory;
                        RectF rectFGetAnnotationBounds = annotationHistory.getAnnotationBounds(pageIndex, annotationId);
                        objResultFor = null;
                        Bitmap bitmapCopyBitmap = UndoEntry.copyBitmap(bitmapLoadScaled);
                        // The undo entry keeps its own copy of the picture; if copying fails, the
                        // add is recorded with a null entry.
                        UndoEntry undoEntry = bitmapCopyBitmap == null ? null : new UndoEntry(6, pageIndex, null, rectFGetAnnotationBounds, null, null, null, null, null, 0.0f, 0, null, bitmapCopyBitmap, null);
                        annotationHistory.recordAdd(pageIndex, annotationId, undoEntry);
                        objResultFor = pdfEditorSession.selectionFor(pageIndex, strStoreImage, 3, 13, AnnotationCategory.NONE);
                    }
                }
            }
        } else {
            PdfEditorSession pdfEditorSession2 = (PdfEditorSession) documentEngine;
            TaskHolder taskHolder2 = pdfEditorSession2.bitmaps;
            if (objectIndex != 0 && bitmapLoadScaled != null && !bitmapLoadScaled.isRecycled()) {
                EditorAnnotation objectAnnotation = pdfEditorSession2.findAnnotation(pageIndex, objectIndex);
                // Only annotations with role 3 are replaced; any other annotation, or none at that
                // index, yields no selection.
                if (objectAnnotation != null && objectAnnotation.role == 3) {
                    String str = objectAnnotation.name;
                    // The picture being replaced comes from the history when it has one, otherwise
                    // from a copy of the cached bitmap, which is then recycled. With neither, the
                    // prior entry stays null.
                    UndoEntry undoEntryRemove = pdfEditorSession2.annotationHistory.getAppliedAnnotation(objectIndex);
                    if (undoEntryRemove == null) {
                        Bitmap bitmap2 = taskHolder2.getBitmap(objectIndex);
                        if (bitmap2 != null) {
                            RectF rectF2 = objectAnnotation.bounds;
                            Bitmap bitmapCopyBitmap2 = UndoEntry.copyBitmap(bitmap2);
                            undoEntryRemove = bitmapCopyBitmap2 == null ? null : new UndoEntry(6, pageIndex, null, rectF2, null, null, null, null, null, 0.0f, 0, null, bitmapCopyBitmap2, null);
                            PdfEditorSession.recycle(bitmap2);
                        } else {
                            undoEntryRemove = null;
                        }
                    }
                    // On success the new bitmap takes the old one's cache slot, and the change is
                    // recorded with the prior entry, which may be null, together with the note
                    // passed for that case.
                    if (pdfEditorSession2.core.replaceStampBitmap(pageIndex, str, bitmapLoadScaled, null)) {
                        taskHolder2.putBitmap(bitmapLoadScaled, objectIndex);
                        pdfEditorSession2.recordBitmapChange(pageIndex, objectIndex, undoEntryRemove, bitmapLoadScaled, null, "an image replace with no record of the picture that was there");
                        objResultFor = pdfEditorSession2.selectionFor(pageIndex, str, 3, 13, AnnotationCategory.NONE);
                    } else {
                        objResultFor = null;
                    }
                }
            }
        }
        if (objResultFor != null) {
            return objResultFor;
        }
        throw new IllegalStateException("Could not save image");
    }
}
