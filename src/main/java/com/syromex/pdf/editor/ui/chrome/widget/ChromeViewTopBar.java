/*
 * Builds the viewer's top bar in code, adding children left to right, so child order is also the
 * visual order. The back button, a weighted title and status column, and the icon buttons are
 * added in that sequence. Every icon button comes from createIconButton, and each one after the
 * column takes its size and start margin from createButtonParams. Only the title, subtitle, status
 * dot and four of the buttons are kept in fields, so other code can change their text, state or
 * visibility after construction. The listener is stored separately through setListener.
 */
package com.syromex.pdf.editor.ui.chrome.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.briteto.pdfreader.pdfviewer.R;

import app.layout.LayoutFactory;
import app.sheet.ChromeStyles;
import app.sheet.MotionUtils;
import app.toolbar.ChromeTopBarClickListener;
import app.toolbar.TopBarListener;

/**
 * Horizontal top bar: back button, a title/status column that takes the leftover width, then seven
 * fixed-size icon buttons. Each button passes this bar and its own index to ChromeTopBarClickListener:
 * back 0, save 1, search 2, outline 3, reflow 4, options 5, links 6, overflow 7.
 */
public class ChromeViewTopBar extends LinearLayout {
    /**
     * Kept so callers can show, hide or enable these buttons later. The back, search, options and
     * overflow buttons are not stored, so no field reaches them.
     */
    public final ImageButton linksButton;
    public TopBarListener listener;
    public final ImageButton outlineButton;
    public final ImageButton reflowButton;
    public final ImageButton saveButton;
    public final TextView subtitleView;
    public final View statusDot;
    public final TextView titleView;

    public ChromeViewTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Start and end padding differ (12 against 10 units) while top and bottom are both 7. Each
        // value goes through MotionUtils.scaleToPixels against this view, and the cast to int
        // truncates the result.
        setPadding((int) MotionUtils.scaleToPixels(this, 12.0f), (int) MotionUtils.scaleToPixels(this, 7.0f), (int) MotionUtils.scaleToPixels(this, 10.0f), (int) MotionUtils.scaleToPixels(this, 7.0f));
        setBackgroundColor(ContextCompat.getColor(context, R.color.chrome_surface_1));
        setElevation(getResources().getDimension(R.dimen.chrome_elevation));
        ImageButton back = createIconButton(R.drawable.chrome_ic_chevron_left, context, R.string.chrome_sheet_back);
        back.setOnClickListener(new ChromeTopBarClickListener(this, 0));
        // The back button has the same 42 by 40 size as the other buttons but no start margin,
        // since it sits at the bar's leading edge.
        addView(back, new LinearLayout.LayoutParams((int) MotionUtils.scaleToPixels(this, 42.0f), (int) MotionUtils.scaleToPixels(this, 40.0f)));
        LinearLayout documentMeta = new LinearLayout(context);
        documentMeta.setOrientation(LinearLayout.VERTICAL);
        documentMeta.setGravity(Gravity.CENTER_VERTICAL);
        // Width 0 with weight 1 and height -1 (MATCH_PARENT) gives this column whatever width the
        // back button and the seven fixed buttons leave. A long title therefore cannot push the
        // buttons off the bar.
        LinearLayout.LayoutParams metaParams = new LinearLayout.LayoutParams(0, -1, 1.0f);
        metaParams.setMarginStart((int) MotionUtils.scaleToPixels(this, 4.0f));
        addView(documentMeta, metaParams);
        TextView textView = new TextView(context);
        this.titleView = textView;
        textView.setTextColor(ContextCompat.getColor(context, R.color.chrome_text));
        textView.setTextSize(15.0f);
        textView.setSingleLine(true);
        // Style 1 is Typeface.BOLD, applied to the current typeface so its family is kept.
        textView.setTypeface(textView.getTypeface(), 1);
        // The title and the status row both get height 0 with weight 1, so they split the column's
        // height evenly.
        documentMeta.addView(textView, new LinearLayout.LayoutParams(-1, 0, 1.0f));
        ChromeStyles.setViewStartAlignment(new TextView[]{textView});
        ViewGroup statusRow = LayoutFactory.createLinearLayout(0, context, 16);
        documentMeta.addView(statusRow, new LinearLayout.LayoutParams(-1, 0, 1.0f));
        View view = new View(context);
        this.statusDot = view;
        // The dot is a plain View sized 7 by 7 units. No background or colour is set here, so it
        // draws nothing until other code gives it one.
        statusRow.addView(view, new LinearLayout.LayoutParams((int) MotionUtils.scaleToPixels(this, 7.0f), (int) MotionUtils.scaleToPixels(this, 7.0f)));
        TextView textView2 = new TextView(context);
        this.subtitleView = textView2;
        textView2.setTextColor(ContextCompat.getColor(context, R.color.chrome_text_2));
        textView2.setTextSize(11.0f);
        textView2.setSingleLine(true);
        // Weight 1 with width 0 gives the subtitle the rest of the row after the dot and its
        // 7-unit margin.
        LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
        statusParams.setMarginStart((int) MotionUtils.scaleToPixels(this, 7.0f));
        statusRow.addView(textView2, statusParams);
        ImageButton save = createIconButton(R.drawable.chrome_ic_save, context, R.string.chrome_view_save);
        // The index passed to each ChromeTopBarClickListener is what tells the buttons apart, so
        // it must keep matching the order in the class comment when buttons are added or moved.
        save.setOnClickListener(new ChromeTopBarClickListener(this, 1));
        this.saveButton = save;
        addView(save, createButtonParams());
        ImageButton search = createIconButton(R.drawable.chrome_ic_search, context, R.string.chrome_view_search);
        search.setOnClickListener(new ChromeTopBarClickListener(this, 2));
        addView(search, createButtonParams());
        ImageButton outline = createIconButton(R.drawable.chrome_ic_toc, context, R.string.chrome_view_outline);
        outline.setOnClickListener(new ChromeTopBarClickListener(this, 3));
        this.outlineButton = outline;
        addView(outline, createButtonParams());
        ImageButton reflow = createIconButton(R.drawable.chrome_ic_reading_view, context, R.string.chrome_view_pdf_reflow);
        reflow.setOnClickListener(new ChromeTopBarClickListener(this, 4));
        this.reflowButton = reflow;
        addView(reflow, createButtonParams());
        ImageButton options = createIconButton(R.drawable.chrome_ic_view_mode, context, R.string.chrome_view_options);
        options.setOnClickListener(new ChromeTopBarClickListener(this, 5));
        addView(options, createButtonParams());
        ImageButton links = createIconButton(R.drawable.chrome_ic_link, context, R.string.chrome_view_links);
        links.setOnClickListener(new ChromeTopBarClickListener(this, 6));
        this.linksButton = links;
        addView(links, createButtonParams());
        ImageButton overflow = createIconButton(R.drawable.chrome_ic_more, context, R.string.chrome_view_more);
        overflow.setOnClickListener(new ChromeTopBarClickListener(this, 7));
        addView(overflow, createButtonParams());
    }

    /**
     * Returns an unattached button whose icon is tinted with the chrome text colour and whose
     * content description comes from the label resource. Its background is a transparent rounded
     * shape with a hairline border. Scale type CENTER draws the icon at its own size instead of
     * stretching it. The caller attaches the click listener and the layout params.
     */
    public final ImageButton createIconButton(int icon, Context context, int labelRes) {
        ImageButton button = new ImageButton(context);
        button.setImageResource(icon);
        button.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.chrome_text)));
        button.setContentDescription(context.getString(labelRes));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.TRANSPARENT);
        bg.setCornerRadius((int) MotionUtils.scaleToPixels(this, 20.0f));
        // Stroke width 1 is in raw pixels and is not scaled, unlike the corner radius, so the
        // border stays one pixel thick on every screen density.
        bg.setStroke(1, ContextCompat.getColor(getContext(), R.color.chrome_hairline_strong));
        button.setBackground(bg);
        button.setScaleType(ImageView.ScaleType.CENTER);
        return button;
    }

    /**
     * Creates new params on each call: 42 by 40 units, with a 4-unit start margin that spaces each
     * button from the view before it.
     */
    public final LinearLayout.LayoutParams createButtonParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) MotionUtils.scaleToPixels(this, 42.0f), (int) MotionUtils.scaleToPixels(this, 40.0f));
        params.setMarginStart((int) MotionUtils.scaleToPixels(this, 4.0f));
        return params;
    }

    public void setListener(TopBarListener listener) {
        this.listener = listener;
    }
}
