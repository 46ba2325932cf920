/*
 * Handles pinch gestures for two kinds of view, chosen by type. Type 0 zooms a
 * DocumentCameraView's camera. Any other type zooms and pans a ZoomRecyclerView's content around
 * the pinch focus. The view is cast without a check, so it must match the type.
 */
package app.valvono.view;

import android.view.ScaleGestureDetector;
import android.view.ViewGroup;

import app.pdf.ZoomRecyclerView;
import com.ixronia.doc.scanner.view.DocumentCameraView;

public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
{
    public final int type;
    public final ViewGroup view;

    public ScaleListener(ViewGroup view, int type)
    {
        this.type = type;
        this.view = view;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector)
    {
        switch (type)
        {
            case 0:
            {
                DocumentCameraView dc = (DocumentCameraView) view;
                boolean gotScale;

                // Returning false tells the detector not to consume this factor, so the span keeps
                // accumulating from the last accepted event.
                if (!dc.pinchToZoomEnabled)
                {
                    gotScale = false;
                }
                else
                {
                    // Zoom is multiplied by this frame's factor and clamped to the range 1 to
                    // maxZoom. For example, zoom 2 with factor 1.5 and maxZoom 4 gives 3, and
                    // factor 3 would be capped at 4.
                    dc.zoom = Math.max(1.0f, Math.min(
                            dc.zoom * detector.getScaleFactor(), dc.maxZoom));

                    dc.applyZoom();

                    gotScale = true;
                }

                return gotScale;
            }

            default:
            {
                ZoomRecyclerView zrv = (ZoomRecyclerView) view;

                float prevScale = zrv.scaleFactor;
                float scaleDiff = detector.getScaleFactor();

                zrv.scaleFactor *= scaleDiff;
                zrv.scaleFactor =
                        Math.max(zrv.minScale, Math.min(zrv.scaleFactor, zrv.maxScale));

                float focusX = detector.getFocusX();
                float focusY = detector.getFocusY();

                // Translation shifts by (previous scale − new scale) × focus. For example, going
                // from scale 1 to 2 at focusX 100 with translateX 0 gives −100, so the point under
                // the fingers stays put.
                zrv.translateX += (prevScale - zrv.scaleFactor) * focusX;
                zrv.translateY += (prevScale - zrv.scaleFactor) * focusY;

                // Writes the clamped translation into the given array
                float[] clamped = zrv.tmpTranslation;
                zrv.clampTranslation(
                        zrv.scaleFactor, zrv.translateX, zrv.translateY,
                        clamped);

                // Clamping uses the new scale, so the pan limits follow the zoom.
                zrv.translateX = clamped[0];
                zrv.translateY = clamped[1];
                zrv.updateMatrix();
                zrv.invalidate();

                // The listener only ever receives the clamped scale, after the matrix has been
                // rebuilt.
                if (zrv.scaleChangeListener != null)
                {
                    zrv.scaleChangeListener.accept(zrv.scaleFactor);
                }

                return true;
            }
        }
    }
}
