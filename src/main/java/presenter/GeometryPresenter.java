package presenter;

import android.content.Context;
import android.graphics.RectF;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * The position and size dialog of the PDF editor: builds its fields and checks what is entered.
 * The fields show the selected block's bounds, so entered rects are in the same page units.
 */
public final class GeometryPresenter {
    /** Two decimals are shown, so a rect read back unchanged differs by at most this much. */
    private static final float TOLERANCE = 0.01f;

    public Object view;
    public Object documentProvider;
    public Object state;
    public Object executor;
    public Object transformer;
    public Object refresher;

    /** A signed decimal field holding value with two decimals. */
    public static EditText createNumberField(Context context, float value) {
        EditText field = new EditText(context);
        field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                | InputType.TYPE_NUMBER_FLAG_SIGNED);
        field.setSingleLine(true);
        field.setText(String.format(Locale.US, "%.2f", value));
        return field;
    }

    public static int dp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Adds a row of the label and the field to layout. */
    public static void addLabeledRow(LinearLayout layout, int labelRes, EditText field) {
        Context context = layout.getContext();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        TextView label = new TextView(context);
        label.setText(labelRes);
        row.addView(label, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        row.addView(field, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f));
        layout.addView(row);
    }

    /** The number in the field, or null when it is empty, not a number or not finite. */
    public static Float parseInput(EditText field) {
        try {
            float value = Float.parseFloat(field.getText().toString().trim().replace(',', '.'));
            return Float.isNaN(value) || Float.isInfinite(value) ? null : value;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A copy with left <= right and top <= bottom. */
    public static RectF normalizeRect(RectF rect) {
        RectF normalized = new RectF(rect);
        normalized.sort();
        return normalized;
    }

    /** Whether rect lies inside bounds, give or take the rounding of the fields. */
    public static boolean withinBounds(RectF rect, RectF bounds) {
        return rect.left >= bounds.left - TOLERANCE && rect.top >= bounds.top - TOLERANCE
                && rect.right <= bounds.right + TOLERANCE && rect.bottom <= bounds.bottom + TOLERANCE;
    }

    /**
     * The page rect for an entered rect. The fields are in page units already; a value within the
     * fields' rounding of the block's bounds keeps the exact bound, so an unchanged dialog changes
     * nothing.
     */
    public RectF mapToTarget(RectF rect) {
        RectF target = new RectF(rect);
        Object selected = state == null ? null : ((pdf.editor.ui.EditState) state).selectedBlock;
        if (selected != null) {
            RectF bounds = ((blockmodel.TextBlock) selected).bounds;
            if (Math.abs(target.left - bounds.left) <= TOLERANCE) target.left = bounds.left;
            if (Math.abs(target.top - bounds.top) <= TOLERANCE) target.top = bounds.top;
            if (Math.abs(target.right - bounds.right) <= TOLERANCE) target.right = bounds.right;
            if (Math.abs(target.bottom - bounds.bottom) <= TOLERANCE) target.bottom = bounds.bottom;
        }
        return target;
    }
}
