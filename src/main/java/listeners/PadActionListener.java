package listeners;

import android.view.View;

import app.signature.InkView;

/**
 * A button under a signature pad. Kind 3 clears the pad: its strokes and any stroke in progress.
 */
public final class PadActionListener implements View.OnClickListener {
    public final InkView pad;
    public final int kind;

    public PadActionListener(InkView pad, int kind) {
        this.pad = pad;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 3) {
            pad.strokes.clear();
            pad.currentStroke = null;
            pad.invalidate();
        }
    }
}
