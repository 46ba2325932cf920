package app.signature;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.callbacks.CallbackDispatcher;
import app.panel.SeekBarListener;
import app.sheet.BottomSheetView;
import app.sheet.ChromeStyles;

import com.briteto.pdfreader.pdfviewer.R;

import java.util.Locale;

/**
 * Sheet where a new signature or initials image is drawn: the pad, a pen width slider with its
 * label, and Clear and Save buttons that are enabled once something is drawn. Save hands the
 * drawing to the result handler.
 */
public final class SignBuilderView extends BottomSheetView {
    public final InkView drawPad;
    public final TextView strokeLabel;
    public final Button clearButton;
    public final Button saveButton;
    public final SignatureResultHandler handler;

    public SignBuilderView(Context context, boolean initials, SignatureResultHandler handler) {
        super(context, context.getString(initials ? R.string.chrome_sign_initials : R.string.chrome_sign_signature),
                context.getString(R.string.chrome_sign_picker_create));
        this.handler = handler;
        drawPad = new InkView(context);
        // InkView reads only the target, to refresh the buttons when a stroke starts.
        drawPad.setListener(new CallbackDispatcher(this, -1));
        contentLayout.addView(drawPad, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                ChromeStyles.dpToPx(context, initials ? 120 : 180)));

        LinearLayout widthRow = new LinearLayout(context);
        SeekBar widthBar = new SeekBar(context);
        // 0..30 is a pen width of 2.0 to 5.0 dp in 0.1 steps (SeekBarListener mode 1).
        widthBar.setMax(30);
        widthBar.setProgress(Math.round((drawPad.strokeWidthDp - 2f) * 10f));
        widthBar.setOnSeekBarChangeListener(new SeekBarListener(this, 1));
        widthRow.addView(widthBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        strokeLabel = new TextView(context);
        widthRow.addView(strokeLabel);
        contentLayout.addView(widthRow);

        LinearLayout buttons = new LinearLayout(context);
        clearButton = new Button(context);
        clearButton.setText(R.string.chrome_sign_builder_clear);
        clearButton.setOnClickListener(v -> {
            drawPad.strokes.clear();
            drawPad.currentStroke = null;
            drawPad.invalidate();
            updateButtonStates();
        });
        buttons.addView(clearButton, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        saveButton = new Button(context);
        saveButton.setText(android.R.string.ok);
        saveButton.setOnClickListener(v -> handler.onSigned(drawPad.renderBitmap(drawPad.getWidth(), drawPad.getHeight())));
        buttons.addView(saveButton, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        contentLayout.addView(buttons);

        updateStrokeLabel(drawPad.strokeWidthDp);
        updateButtonStates();
    }

    /** Shows the pen width, for example "3.7". */
    public void updateStrokeLabel(float width) {
        strokeLabel.setText(String.format(Locale.ROOT, "%.1f", width));
    }

    /** Clear and Save act only once the pad holds a stroke. */
    public void updateButtonStates() {
        boolean drawn = !drawPad.strokes.isEmpty();
        clearButton.setEnabled(drawn);
        saveButton.setEnabled(drawn);
    }
}
