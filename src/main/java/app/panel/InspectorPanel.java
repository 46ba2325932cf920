/*
 * Shows the properties of the current selection as label and value rows inside a bottom sheet. A
 * snapshot arrives through setSnapshot, which replaces null with the empty state and redraws.
 * rebuild clears the container and adds rows in a fixed order chosen by the selection kind. A
 * non-interactive selection yields a single type row with a dash, while TEXT, IMAGE and MULTI each
 * add page, size and bounds rows plus rows of their own. InspectorValues formats the values, and
 * addRow turns a null value into a dash.
 */
package app.panel;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteto.pdfreader.pdfviewer.R;

import app.annotation.SelectionKind;
import app.annotation.SelectionState2;
import app.format.InspectorValues;
import app.layout.LayoutFactory;
import app.sheet.BottomSheetView;

public final class InspectorPanel extends BottomSheetView
{
    /**
     * Starts as the empty state, so the rebuild in the constructor never reads a null snapshot.
     */
    public SelectionState2 properties = SelectionState2.empty();
    public final LinearLayout container;

    public InspectorPanel(Context context)
    {
        super(
                context,
                context.getString(R.string.chrome_inspector_title),
                context.getString(R.string.chrome_inspector_subtitle)
        );

        // Aliases the sheet's contentLayout, so the rows go into the sheet body.
        container = contentLayout;
        rebuild();
    }

    public void setSnapshot(SelectionState2 snapshot)
    {
        properties = snapshot == null ? SelectionState2.empty() : snapshot;
        rebuild();
    }

    public final void rebuild()
    {
        // Clearing first keeps repeated rebuilds from stacking duplicate rows.
        container.removeAllViews();

        if (!properties.isInteractive())
        {
            addRow(R.string.chrome_inspector_type, "-");
            return;
        }

        if (properties.kind == SelectionKind.TEXT)
        {
            addRow(R.string.chrome_inspector_type, getContext().getString(R.string.chrome_inspector_text));
            addRow(R.string.chrome_inspector_page, InspectorValues.pageText(properties.page));
            addRow(R.string.chrome_inspector_text_preview, preview(properties.label));
            // The font row shows properties.content unchanged; a null value becomes a dash in
            // addRow.
            addRow(R.string.chrome_inspector_font, properties.content);
            addRow(R.string.chrome_inspector_size, InspectorValues.sizeText(properties.bounds));
            addRow(R.string.chrome_inspector_bounds, InspectorValues.boundsText(properties.bounds));
            return;
        }

        if (properties.kind == SelectionKind.IMAGE)
        {
            addRow(R.string.chrome_inspector_type, getContext().getString(R.string.chrome_inspector_image));
            addRow(R.string.chrome_inspector_page, InspectorValues.pageText(properties.page));
            addRow(R.string.chrome_inspector_size, InspectorValues.sizeText(properties.bounds));
            addRow(R.string.chrome_inspector_bounds, InspectorValues.boundsText(properties.bounds));
            return;
        }

        // An interactive kind other than TEXT, IMAGE or MULTI matches none of the branches and
        // leaves the panel with no rows.
        if (properties.kind == SelectionKind.MULTI)
        {
            addRow(R.string.chrome_inspector_type, getContext().getString(R.string.chrome_inspector_multi));
            addRow(R.string.chrome_inspector_page, InspectorValues.pageText(properties.page));
            addRow(
                    R.string.chrome_inspector_count,
                    getContext().getString(R.string.chrome_inspector_count_value, properties.selectedCount)
            );
            addRow(R.string.chrome_inspector_size, InspectorValues.sizeText(properties.bounds));
            addRow(R.string.chrome_inspector_bounds, InspectorValues.boundsText(properties.bounds));
        }
    }

    /**
     * Returns "No text" for null or blank input and the trimmed text when it is at most 32
     * characters. Longer text is trimmed and passed to LayoutFactory.ellipsize with the limit 32
     * and a "..." marker. For example, "  hi  " gives "hi".
     */
    private CharSequence preview(String value)
    {
        if (value == null)
        {
            return "No text";
        }

        String clean = value.trim();
        if (clean.isEmpty())
        {
            return "No text";
        }

        if (clean.length() <= 32)
        {
            return clean;
        }

        return LayoutFactory.ellipsize(0, 32, clean, "...", new StringBuilder());
    }

    /**
     * Each call adds a new DocumentHolder at full width, so row order follows call order.
     */
    public final void addRow(int labelRes, CharSequence value)
    {
        DocumentHolder row = new DocumentHolder(getContext());
        row.labelView.setText(labelRes);
        row.valueView.setText(value == null ? "-" : value);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        container.addView(row, params);
    }
}
