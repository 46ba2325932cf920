/*
 * Routes seek-bar movement for four kinds of panel, chosen by mode, with target cast to the
 * matching view type. Mode 0 is a PropertyPanel size or opacity bar, 1 a SignBuilderView
 * stroke-width bar, 2 an RteDock font-size bar, and any other mode a CropPanel corner or star
 * ratio bar. Only mode 0 reacts to the end of a drag, by sending a commit; the other modes apply
 * each progress change at once.
 */
package app.panel;

import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.syromex.pdf.editor.ui.features.text.RteDock;

import app.callbacks.DockListener;
import app.callbacks.DockPresenter;
import app.crop.CropController;
import app.crop.CropPanel;
import app.crop.ShapeTarget;
import app.editor.EditController;
import app.shape.ShapeSpec;
import app.shape.ShapeState;
import app.shape.ShapeType;
import app.signature.SignBuilderView;
import blockmodel.TextStyle;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final int mode;
    public final LinearLayout target;

    /**
     * mode must match the target's type, since each case casts target without checking.
     */
    public SeekBarListener(LinearLayout target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        switch (mode) {
            case 0: {
                PropertyListener listener = ((PropertyPanel) this.target).listener;
                // Progress set from code arrives with fromUser false and is ignored, so values the
                // panel syncs itself are not sent back out.
                if (fromUser) {
                    PropertyPanel panel = ((PropertyPanel) this.target);
                    if (panel.mode == PropertyPanel.MODE_SCALE) {
                        float snapped = progress / 10.f;
                        // Snaps to half points: progress 37 gives 1 + 3.7 = 4.7, doubled 9.4,
                        // rounded 9, halved 4.5.
                        panel.size = Math.round((1.f + snapped) * 2.f) / 2.f;
                        panel.refreshState();
                        if (listener != null) {
                            listener.onScaleChanged(panel.size);
                        }
                    } else {
                        panel.opacity = progress;
                        panel.refreshState();
                        if (listener != null) {
                            listener.onOpacityChanged(panel.opacity);
                        }
                    }
                }
                return;
            }
            // Mode 1 applies the change whether or not it came from the user.
            case 1: {
                int rawProgress = Math.max(0, Math.min(30, progress));
                // Width runs from 2.0 to 5.0 dp in 0.1 steps, so progress 15 gives 3.5; rounding
                // to one decimal drops float noise.
                float width = Math.round((2.f + rawProgress * 0.1f) * 10.f) / 10.f;
                SignBuilderView sign = (SignBuilderView) this.target;
                sign.drawPad.setStrokeWidthDp(width);
                sign.updateStrokeLabel(width);
                return;
            }
            case 2: {
                DockListener listener;
                // Applies only user drags made while the dock is not in its updatingState phase
                // and has a listener.
                if (fromUser && !((RteDock) this.target).updatingState && (listener = ((RteDock) this.target).listener) != null) {
                    // Progress 0 maps to 6 pt; the 4 to 200 clamp below bounds the result, so
                    // progress 250 becomes 200.
                    float size = progress + 6;
                    EditController editor = ((DockPresenter) listener).editor;
                    TextStyle style = editor.getCurrentStyle();
                    if (style != null) {
                        if (size < 4.f) {
                            size = 4.f;
                        } else if (size > 200.f) {
                            size = 200.f;
                        }
                        editor.applyStyle(style.withSize(size));
                    }
                }
                break;
            }
            default: {
                float ratio;
                CropPanel panel = (CropPanel) this.target;
                // Ignores changes from code, changes made while the panel is updating, and panels
                // without a listener.
                if (!fromUser || panel.updating || panel.listener == null) {
                    return;
                }
                ShapeState state = panel.session;
                if (state == null) {
                    return;
                }
                // sanitize turns a null or disabled shape into the empty RECT spec, so type is
                // never null.
                ShapeSpec shape = ShapeState.sanitize(state.current);
                ShapeTarget listener = panel.listener;
                ShapeType type = shape.shapeType;
                if (type == ShapeType.STAR) {
                    // Star ratio spans 0.15 to 0.85, so progress 50 gives 0.5; other shapes use
                    // progress / 200, so 100 gives 0.5. Both ranges match ShapeSpec's clamps.
                    ratio = (progress / 100.f) * 0.7f + 0.15f;
                } else {
                    ratio = progress / 200.f;
                }
                CropController controller = (CropController) listener;
                ShapeState session = controller.session;
                if (session != null) {
                    // Only STAR and ROUND_RECT change a ratio; other types still get the redraw
                    // below.
                    ShapeType activeType = type;
                    if (activeType == ShapeType.STAR) {
                        // ShapeSpec is immutable, so current is replaced by a new spec with only
                        // starRatio changed.
                        session.current = ShapeSpec.create(session.current.shapeType, session.current.bounds, session.current.matrix, session.current.roundRatio, ratio, session.current.sides);
                    } else if (activeType== ShapeType.ROUND_RECT) {
                        session.current = ShapeSpec.create(session.current.shapeType, session.current.bounds, session.current.matrix, ratio, session.current.starRatio, session.current.sides);
                    }
                    // Redraws the overlay and refreshes the panel controls so they show the new
                    // ratio.
                    controller.overlay.invalidate();
                    controller.panel.refreshControls();
                }
            }
        }
    }



    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        // Mode 0 commits once per drag, after the onScaleChanged or onOpacityChanged calls sent
        // during the drag.
        switch (mode) {
            case 0: {
                PropertyListener listener = ((PropertyPanel) this.target).listener;
                if (listener != null) {
                    listener.onCommit();
                }
                break;
            }
            default: {
            }
        }
    }
}
