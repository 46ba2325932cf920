/*
 * Bottom sheet that lists view options as a column of selectable rows. rebuildOptions clears the
 * content layout and adds sections based on the panel's fields: layout modes unless reflow is on,
 * dark reading, reflow when it is available, and text sizes while reflowing. A row shows as
 * selected when its value matches layoutMode, darkMode, reflowMode or zoomLevel. The click
 * listeners reach the document through viewer, which setListener assigns. The fields are read only
 * during rebuildOptions, so changes appear only after it runs again.
 */
package app.toolbar;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.annotation.draw.ToolClickListener;
import app.model.DocumentModeController;
import app.model.LayoutMode;
import app.sheet.BottomSheetView;
import app.sheet.MotionUtils;
import app.layout.LayoutFactory;
import com.briteto.pdfreader.pdfviewer.R;
import androidx.core.content.ContextCompat;

public final class ViewOptionsPanel extends BottomSheetView{

    /**
     * Null until setListener is called, and the row listeners do nothing while it is null.
     */
    public DocumentModeController viewer;

    /**
     * Same layout object as the inherited contentLayout; rows and headers are appended to it in
     * call order.
     */
    public final LinearLayout optionsLayout = contentLayout;

    public LayoutMode layoutMode = LayoutMode.CONTINUOUS_VERTICAL;

    public boolean reflowMode;

    public boolean reflowAvailable;

    public boolean darkMode;

    /**
     * Reflow size row to mark as selected; the default of 10 matches the 10 row.
     */
    public float zoomLevel = 10f;

    public ViewOptionsPanel(Context context){
        super(context,
            context.getString(R.string.chrome_view_options),
            context.getString(R.string.chrome_view_options_subtitle));

        // Builds rows from the field defaults, so a new panel shows continuous vertical selected
        // and no reflow rows.
        this.rebuildOptions();
    }

    /**
     * A size counts as selected when it is within 0.1 of zoomLevel, so zoomLevel 10 selects only
     * the 10 row.
     */
    public final void addZoomOption(float size,int textRes){ addOptionRow(textRes, Math.abs(this.zoomLevel - size) < 0.1f, new ZoomClickListener(this, size)); }

    /**
     * Layout modes are compared by identity, and the mode is handed to ToolClickListener together
     * with code 8.
     */
    public final void addLayoutOption(int textRes, LayoutMode mode){ addOptionRow(textRes, this.layoutMode == mode, new ToolClickListener(this, mode, 8)); }

    public final void addOptionRow(int textRes, boolean selected, View.OnClickListener listener) {
        LinearLayout row = new LinearLayout(this.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(android.view.Gravity.CENTER_VERTICAL);
        // Each size passes through MotionUtils.scaleToPixels for this view and is then cast to int
        // pixels.
        row.setMinimumHeight((int) MotionUtils.scaleToPixels( this, 48f));
        row.setPaddingRelative((int) MotionUtils.scaleToPixels( this, 14f), 0, (int) MotionUtils.scaleToPixels( this, 12f), 0);

        GradientDrawable rowBackground = new GradientDrawable();
        rowBackground.setShape(GradientDrawable.RECTANGLE);
        rowBackground.setCornerRadius((int) MotionUtils.scaleToPixels( this, 13f));
        // Selected rows get the accent tint fill and an accent outline; other rows get the surface
        // fill and a hairline outline.
        rowBackground.setColor(ContextCompat.getColor(this.getContext(), selected ?
            R.color.chrome_accent_tint :
            R.color.chrome_surface_3));
        rowBackground.setStroke((int) MotionUtils.scaleToPixels( this, 1f),
            ContextCompat.getColor(this.getContext(), selected ? R.color.chrome_accent : R.color.chrome_hairline));

        row.setBackground(rowBackground);
        // The label string doubles as the content description, so accessibility services announce
        // the same text.
        row.setContentDescription(this.getContext().getString(textRes));
        row.setOnClickListener(listener);

        TextView label = createLabel( 14f, textRes,
            (selected ? R.color.chrome_text : R.color.chrome_text_2));

        // Width 0 with weight 1 lets the label take all the space left beside the fixed-size radio
        // dot; -2 is WRAP_CONTENT for the height.
        row.addView(label, new LinearLayout.LayoutParams(0, -2, 1f));

        View radio = new View(this.getContext());

        GradientDrawable radioBackground = LayoutFactory.createShape(  GradientDrawable.OVAL);

        // The dot is filled with the accent only when the row is selected; the color 0 is fully
        // transparent, leaving just the outline.
        radioBackground.setColor(selected ? ContextCompat.getColor(this.getContext(), R.color.chrome_accent) : 0);
        radioBackground.setStroke((int) MotionUtils.scaleToPixels( this, 1f),
            ContextCompat.getColor(this.getContext(), selected ?
                R.color.chrome_accent :
                R.color.chrome_hairline_strong));

        radio.setBackground(radioBackground);

        row.addView(radio, new LinearLayout.LayoutParams((int) MotionUtils.scaleToPixels( this, 10f), (int) MotionUtils.scaleToPixels( this, 10f)));

        // Each row spans the full width.
        LinearLayout.LayoutParams parameters = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) MotionUtils.scaleToPixels( this, 48f));
        // Each row sits 6 units below the previous child.
        parameters.topMargin = (int) MotionUtils.scaleToPixels( this, 6f);

        this.optionsLayout.addView(row, parameters);
    }

    public final void addSectionHeader(int textRes){
        TextView header = createLabel( 11f,  textRes, R.color.chrome_text_2);
        header.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        header.setAllCaps(true);
        // The first child of the layout gets a 2 unit top margin and later headers get 8, which
        // keeps the top of the sheet tight.
        ViewGroup.LayoutParams parameters = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) MotionUtils.scaleToPixels(this, 30f));
        ( (LinearLayout.LayoutParams) parameters).topMargin = (int) MotionUtils.scaleToPixels( this, this.optionsLayout.getChildCount() == 0 ? 2f : 8f);

        this.optionsLayout.addView(header, parameters);
    }

    public final TextView createLabel(float textSize,int textRes,int colorRes) {
        TextView label = new TextView(this.getContext());
        label.setText(textRes);
        label.setTextSize(textSize);
        label.setTextColor(ContextCompat.getColor(this.getContext(), colorRes));
        label.setGravity(android.view.Gravity.CENTER_VERTICAL);
        return label;
    }

    public void setListener(DocumentModeController listener){ this.viewer = listener; }

    public final void rebuildOptions(){
        // Clearing first lets this run again after any field change without duplicating rows.
        this.optionsLayout.removeAllViews();

        // Layout choices are hidden in reflow mode, where the reflow size rows appear instead.
        if(!this.reflowMode){
            addSectionHeader(R.string.chrome_view_display);

            addLayoutOption(R.string.chrome_view_page_horizontal, LayoutMode.PAGE_HORIZONTAL);
            addLayoutOption(R.string.chrome_view_page_vertical, LayoutMode.PAGE_VERTICAL);
            addLayoutOption(R.string.chrome_view_continuous_horizontal, LayoutMode.CONTINUOUS_HORIZONTAL);
            addLayoutOption(R.string.chrome_view_continuous_vertical, LayoutMode.CONTINUOUS_VERTICAL);
        }

        addSectionHeader(R.string.chrome_view_reading);

        // Action 0 toggles dark reading; action 1 toggles reading mode and is offered only when
        // reflowAvailable is set.
        addOptionRow(R.string.chrome_view_dark_reading, this.darkMode, new OptionsClickListener(this, 0));
        if(this.reflowAvailable){
            addOptionRow(R.string.chrome_view_pdf_reflow, this.reflowMode, new OptionsClickListener(this, 1));
        }
        if(this.reflowMode){
            addSectionHeader(R.string.chrome_view_reflow);
            // Each size goes to ZoomClickListener, which divides it by 10 for the reader's text
            // scale, so 8 becomes 0.8 and 16 becomes 1.6.
            addZoomOption(8f, R.string.chrome_view_layout_8);
            addZoomOption(10f, R.string.chrome_view_layout_10);
            addZoomOption(12f, R.string.chrome_view_layout_12);
            addZoomOption(14f, R.string.chrome_view_layout_14);
            addZoomOption(16f, R.string.chrome_view_layout_16);
        }
    }
}
