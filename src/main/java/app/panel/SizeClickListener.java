/*
 * Handles taps on size-like presets. Mode 0 picks a stroke size in a PropertyPanel; any other mode
 * applies a line-height multiplier from an RteDock to the selected text block. scale holds the
 * point size in mode 0 and the multiplier otherwise.
 */
package app.panel;

import android.view.View;
import android.widget.LinearLayout;

import com.syromex.pdf.editor.ui.features.text.RteDock;

import app.action.BlockLineHeightAction;
import app.callbacks.DockListener;
import app.callbacks.DockPresenter;
import database.RefreshRunnable;
import app.editor.EditController;
import blockmodel.TextBlock;
import blockmodel.TextStyle;
import pdf.editor.ui.EditState;
import pdf.editor.ui.SelectionActions;

public final class SizeClickListener implements View.OnClickListener {
    public final int mode;
    public final LinearLayout target;
    public final float scale;


    public SizeClickListener(LinearLayout target, float scale, int mode) {
        this.mode=mode;
        this.target = target;
        this.scale = scale;
    }

    @Override

    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                PropertyPanel panel = ((PropertyPanel) this.target);
                                panel.size = this.scale;
                // Keeps the slider in step via (size - 1) * 10; SeekBarListener ignores progress
                // set from code, so listeners hear the change only once.
                panel.slider.setProgress(Math.round((panel.size - 1.f) * 10));
                panel.refreshState();
                PropertyListener listener = panel.listener;
                if (listener != null) {
                    listener.onScaleChanged(panel.size);
                }
                // A tap is a finished gesture, so the commit follows at once.
                if (listener != null) {
                    listener.onCommit();
                }
                break;
            }
            default: {
                DockListener listener = ((RteDock) this.target).listener;
                if (listener != null) {
                    EditController editor = ((DockPresenter) listener).editor;
                    TextStyle style = editor.getCurrentStyle();
                    // Both the current font size and the multiplier must be positive; otherwise
                    // the tap does nothing.
                    if (style != null && !(style.size <= 0.f) && !(this.scale <= 0.f))
                    {
                        // Line height is absolute: a 12 pt font with multiplier 1.5 gives 18.
                        float lineHeight = style.size * this.scale;
                        SelectionActions actions = editor.session.pointer;
                        EditState state = actions.state;
                        TextBlock block = state.selectedBlock;
                        // Only a selected block that is editable is changed.
                        if (block != null && block.isEditable()) {
                            TextStyle s = block.style;
                            if (s != null) {
                                // Copies every other style field unchanged and replaces only the
                                // line height.
                                block.style = new TextStyle(s.fontIndex, s.size, lineHeight, s.color, s.alignment, s.bold, s.italic, s.underline, s.strikethrough);
                            }
                            int index = state.blockIndex;
                            // Queues the matching native line-height change for this block and
                            // index, then redraws the view and runs the history recorder.
                            actions.executor.queueNativeText("setBlockLineHeight", block, new BlockLineHeightAction(block, lineHeight),
                                    index, actions.host, null, true);
                            actions.view.invalidate();
                            ((RefreshRunnable) actions.historyRecorder).run();
                            break;
                        }
                    }
                }
                break;
            }
        }
    }
}
