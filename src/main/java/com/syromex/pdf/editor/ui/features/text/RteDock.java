/*
 * Builds a text-formatting dock: a horizontally scrolling toolbar of style buttons, with one
 * detail panel above it that shows the options for the selected tab. The constructor creates every
 * panel once and wires each control to a listener object that holds this dock and an argument
 * telling it which control fired. showPanel and hide swap the panel inside detailPanel, record the
 * tab in selectedTab and restyle the toolbar through refreshActiveStates. Font rows come from
 * EditorFontCatalog.activeFonts and their typefaces are loaded through a shared cache, some only
 * once scrolled into view. A downward drag on the dock moves it with the finger and either slides
 * it out or snaps it back.
 */
package com.syromex.pdf.editor.ui.features.text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.briteto.pdfreader.pdfviewer.R;

import androidx.core.content.ContextCompat;
import app.feature.AiFeatureHelper;

import app.panel.SeekBarListener;
import app.panel.SizeClickListener;

import app.callbacks.DockAlignListener;
import app.callbacks.DockButtonListener;
import app.callbacks.DockListener;
import app.callbacks.DockScrollView;
import app.callbacks.DockUpdateTask;
import app.callbacks.PressScaleListener;
import app.callbacks.RteDockTask;

import app.fonts.EditorFontCatalog;
import app.fonts.EditorFontEntry;
import app.fonts.FontSource;

import app.sheet.ChromeStyles;
import app.sheet.MotionUtils;

import java.util.EnumSet;
import java.util.HashMap;

public class RteDock extends LinearLayout {
    /**
     * The six spacing multipliers become the six buttons in the line-spacing panel, so the size of
     * lineSpacingViews and the constructor's loop count of 6 must match this array's length.
     */
    public static final float[] LINE_SPACINGS = {
            0.9f, 1.0f, 1.15f, 1.2f, 1.5f, 2.0f
    };

    public boolean updatingState;
    public final LinearLayout alignPanel;
    public final ImageView[] alignViews;
    public final TextView boldButton;
    public final TextView bulletListButton;
    public final FrameLayout colorButton;
    public final View[] colorSwatches;
    public final TextView fontButton;
    public LinearLayout fontPanel;
    public final LinearLayout detailPanel;
    public DockListener listener;
    public final ImageView listButton;
    public final TextView[] lineSpacingViews;

    public final TextView numberListButton;
    public final LinearLayout colorPanel;
    public final LinearLayout listPanel;
    public final LinearLayout linePanel;
    public final TextView italicButton;
    public final ImageView alignButton;
    public final TextView sizeButton;
    public final TextView lineButton;
    public final TextView strikeButton;
    public final TextView underlineButton;

    public final SeekBar sizeSeekBar;
    public final TextView sizeValueLabel;
    public final LinearLayout sizePanel;
    public final LinearLayout toolbarRow;
    /**
     * Holds null while no detail panel is open, otherwise one of "size", "font", "color", "align",
     * "line" or "list", as compared by refreshActiveStates and set by showPanel.
     */
    public String selectedTab;
    public final TextView noneListButton;
    /**
     * Keys carry an "asset:" or "file:" prefix, so an asset path and a file path with the same
     * text are cached apart.
     */
    public final HashMap<String, Typeface> typefaceCache = new HashMap<>();
    /**
     * A single press-feedback listener is shared by every button, swatch and font row the dock
     * creates.
     */
    public final PressScaleListener touchListener = new PressScaleListener(0);
    public final View colorDot;
    /**
     * Set from 60 units through MotionUtils.scaleToPixels and truncated to whole pixels, this is
     * how far a drag must move down before release dismisses the dock.
     */
    public final float dismissDistance;
    /**
     * Gesture state shared by onInterceptTouchEvent and onTouchEvent: the raw down position, the
     * translation at the start and whether the move counts as a drag.
     */
    public boolean dragging;
    public float downX;
    public float downY;
    public float startTranslationY;
    /**
     * fontIds, fontEntries, fontTypefaceLoaded and fontViews are parallel arrays indexed by
     * position in EditorFontCatalog.activeFonts. buildFontPanel reallocates all of them together.
     */
    public int[] fontIds;
    public EditorFontEntry[] fontEntries;
    // Fonts whose own typeface is applied; the rest are loaded once scrolled into view.
    public boolean[]  fontTypefaceLoaded;
    public TextView[] fontViews;
    public final int touchSlop;

    /**
     * Builds every view up front, so later tab switches only re-parent existing panels. The font
     * panel is the exception and may be rebuilt in panelFor.
     */
    public RteDock(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.lineSpacingViews = new TextView[6];
        this.colorSwatches = new View[12];
        this.alignViews = new ImageView[4];
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.chrome_bg_dock);
        setElevation(getResources().getDimension(R.dimen.chrome_elevation));
        setClickable(true);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        dismissDistance = (int) MotionUtils.scaleToPixels(this, 60.0f);

        // detailPanel is added before the toolbar, so in this vertical layout it opens above the
        // toolbar row. It starts GONE until a tab is chosen.
        detailPanel = new LinearLayout(context);
        detailPanel.setOrientation(LinearLayout.VERTICAL);
        detailPanel.setPadding((int) MotionUtils.scaleToPixels(this, 14f), (int) MotionUtils.scaleToPixels(this, 14f), (int) MotionUtils.scaleToPixels(this, 14f), (int) MotionUtils.scaleToPixels(this, 6f));
        detailPanel.setVisibility(GONE);
        addView(detailPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        
        toolbarRow = new LinearLayout(context);
        toolbarRow.setOrientation(HORIZONTAL);
        toolbarRow.setGravity(Gravity.CENTER_VERTICAL);
        toolbarRow.setPadding((int) MotionUtils.scaleToPixels(this, 8f), (int) MotionUtils.scaleToPixels(this, 5f), (int) MotionUtils.scaleToPixels(this, 8f), (int) MotionUtils.scaleToPixels(this, 7f));

        // With fillViewport off, the row keeps its natural width and scrolls sideways when the
        // buttons don't fit.
        HorizontalScrollView toolbarScroll = new HorizontalScrollView(context);
        toolbarScroll.setHorizontalScrollBarEnabled(false);
        toolbarScroll.setFillViewport(false);
        toolbarScroll.addView(toolbarRow, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));

        addView(toolbarScroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // createTextButton and createIconButton append to toolbarRow themselves, so the order of
        // these calls fixes the toolbar order: B, I, U, S, divider, Aa, font, colour, align, list,
        // line.
        boldButton = createTextButton("B");
        boldButton.setTypeface(Typeface.DEFAULT_BOLD);
        italicButton = createTextButton("I");
        italicButton.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.ITALIC));
        underlineButton = createTextButton("U");
        underlineButton.setPaintFlags(underlineButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        strikeButton = createTextButton("S");
        strikeButton.setPaintFlags(strikeButton.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // A thin vertical divider, placed in creation order between the strike button and the size
        // button.
        View divider = new View(getContext());
        divider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.chrome_hairline_strong));
        LayoutParams dividerLp = new LayoutParams((int) MotionUtils.scaleToPixels(this, 1.0f), (int) MotionUtils.scaleToPixels(this, 24.0f));
        dividerLp.leftMargin = (int) MotionUtils.scaleToPixels(this, 6.0f);
        dividerLp.rightMargin = (int) MotionUtils.scaleToPixels(this, 6.0f);
        toolbarRow.addView(divider, dividerLp);
        // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. The span shrinks only the second character,
        // the lowercase "a", to 62%.
        SpannableString aaLabel = new SpannableString("Aa");
        aaLabel.setSpan(new RelativeSizeSpan(0.62f), 1, 2, 33);
        sizeButton = createTextButton(aaLabel);
        fontButton = new TextView(getContext());
        fontButton.setText(R.string.chrome_font_preview_sample);
        fontButton.setTypeface(Typeface.SERIF);
        fontButton.setTextColor(ContextCompat.getColor(getContext(), R.color.chrome_text));
        fontButton.setTextSize(16.0f);
        fontButton.setGravity(Gravity.CENTER);
        fontButton.setBackground(createButtonBackground(false));
        fontButton.setOnTouchListener(this.touchListener);
        addToToolbar(fontButton);
        // The colour button is a frame holding a round dot. setViewActive changes only its
        // background, since it is neither an ImageView nor a TextView.
        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.setBackground(createButtonBackground(false));
        frameLayout.setOnTouchListener(this.touchListener);
        this.colorDot = new View(getContext());
        GradientDrawable dotDrawable = new GradientDrawable();
        dotDrawable.setShape(GradientDrawable.OVAL);
        dotDrawable.setColor(Color.BLACK);
        dotDrawable.setStroke((int) MotionUtils.scaleToPixels(this, 2.0f), ContextCompat.getColor(getContext(), R.color.chrome_hairline_strong));
        colorDot.setBackground(dotDrawable);
        frameLayout.addView(colorDot, new FrameLayout.LayoutParams((int) MotionUtils.scaleToPixels(this, 20.0f), (int) MotionUtils.scaleToPixels(this, 20.0f), Gravity.CENTER));
        addToToolbar(frameLayout);
        this.colorButton = frameLayout;
        this.alignButton = createIconButton(R.drawable.chrome_ic_align_left);
        this.listButton = createIconButton(R.drawable.chrome_ic_list_bullet);
        this.lineButton = createTextButton("1.2x");

        // createSectionPanel returns the panel and stores its content row as the tag, which is
        // read back here to add the controls.
        this.sizePanel = createSectionPanel("Size", false);
        LinearLayout row = (LinearLayout) this.sizePanel.getTag();
        TextView sizeMinusBtn = createZoomButton("A\u2212");
        sizeMinusBtn.setOnClickListener(new DockButtonListener(this, 4));
        SeekBar seekBar = new SeekBar(getContext());
        this.sizeSeekBar = seekBar;
        ChromeStyles.tintSeekBar(seekBar);
        // The slider runs from 0 to 90. Its changes go to SeekBarListener with argument 2, and the
        // minus and plus buttons to DockButtonListener with 4 and 5.
        seekBar.setMax(90);
        TextView sizePlusBtn = createZoomButton("A+");
        sizePlusBtn.setOnClickListener(new DockButtonListener(this, 5));
        TextView textView2 = new TextView(getContext());
        textView2.setText(R.string.chrome_default_text_size);
        textView2.setTextColor(ContextCompat.getColor(getContext(), R.color.chrome_text));
        textView2.setTextSize(15.0f);
        textView2.setGravity(Gravity.CENTER);
        textView2.setMinWidth((int) MotionUtils.scaleToPixels(this, 40f));
        this.sizeValueLabel = textView2;
        addToRow(row, sizeMinusBtn, 0.0f, (int) MotionUtils.scaleToPixels(this, 6.0f));
        addToRow(row, this.sizeSeekBar, 1.0f, (int) MotionUtils.scaleToPixels(this, 6.0f));
        addToRow(row, sizePlusBtn, 0.0f, (int) MotionUtils.scaleToPixels(this, 6.0f));
        addToRow(row, this.sizeValueLabel, 0.0f, (int) MotionUtils.scaleToPixels(this, 6.0f));
        this.sizeSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this, 2));
        // Built here so fontPanel and the parallel font arrays exist before any tab is opened.
        buildFontPanel();

        // The colour row is the only section built with horizontal scrolling, since twelve 38-unit
        // swatches with margins can be wider than the dock.
        this.colorPanel = createSectionPanel("Colour", true);
        LinearLayout colorRow = (LinearLayout) this.colorPanel.getTag();
        // Reads the first 12 entries of ChromeStyles.palette, so that array needs at least 12
        // colours or this loop throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 12; i++) {
            int color = ChromeStyles.palette[i];
            View swatch = new View(getContext());
            swatch.setBackground(createSwatchBackground(color, false));
            swatch.setOnTouchListener(this.touchListener);
            LinearLayout.LayoutParams swatchLp = new LinearLayout.LayoutParams((int) MotionUtils.scaleToPixels(this, 38f), (int) MotionUtils.scaleToPixels(this, 38f));
            swatchLp.leftMargin = (int) MotionUtils.scaleToPixels(this, 6f);
            swatchLp.rightMargin = (int) MotionUtils.scaleToPixels(this, 6f);
            colorRow.addView(swatch, swatchLp);
            this.colorSwatches[i] = swatch;
            // DockAlignListener serves three panels and is told apart by its last argument: 1 here
            // with the colour value, 0 for alignment views and 2 for font rows.
            swatch.setOnClickListener(new DockAlignListener(this, color, 1));
        }

        this.alignPanel = createSectionPanel("Alignment", false);
        LinearLayout row2 = (LinearLayout) this.alignPanel.getTag();
        // resIds and alignTypes are parallel: position i gives both the icon and the value 0 to 3
        // passed to the listener.
        int[] resIds = {R.drawable.chrome_ic_align_left, R.drawable.chrome_ic_align_center, R.drawable.chrome_ic_align_right, R.drawable.chrome_ic_align_justify};
        int[] alignTypes = {0, 1, 2, 3};
        for (int i2 = 0; i2 < 4; i2++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(resIds[i2]);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setPadding((int) MotionUtils.scaleToPixels(this, 9f), (int) MotionUtils.scaleToPixels(this, 9f), (int) MotionUtils.scaleToPixels(this, 9f), (int) MotionUtils.scaleToPixels(this, 9f));
            imageView.setBackground(createRoundedBackground(false));
            imageView.setOnTouchListener(this.touchListener);
            addToRow(row2, imageView, 1.0f, (int) MotionUtils.scaleToPixels(this, 4.0f));
            ((LinearLayout.LayoutParams) imageView.getLayoutParams()).height = (int) MotionUtils.scaleToPixels(this, 40.0f);
            this.alignViews[i2] = imageView;
            imageView.setOnClickListener(new DockAlignListener(this, alignTypes[i2], 0));
        }

        noneListButton = createOptionButton("None");
        bulletListButton = createOptionButton("\u2022 List");
        numberListButton = createOptionButton("1. List");
        this.listPanel = createSectionPanel("List", false);
        LinearLayout row3 = (LinearLayout) this.listPanel.getTag();
        addToRow(row3, this.noneListButton, 1.0f, (int) MotionUtils.scaleToPixels(this, 4.0f));
        addToRow(row3, this.bulletListButton, 1.0f, (int) MotionUtils.scaleToPixels(this, 4.0f));
        addToRow(row3, this.numberListButton, 1.0f, (int) MotionUtils.scaleToPixels(this, 4.0f));
        this.noneListButton.setOnClickListener(new DockButtonListener(this, 7));
        this.bulletListButton.setOnClickListener(new DockButtonListener(this, 8));
        this.numberListButton.setOnClickListener(new DockButtonListener(this, 9));
        this.linePanel = createSectionPanel("Line spacing", false);
        LinearLayout row4 = (LinearLayout) this.linePanel.getTag();
        // Each label is the multiplier formatted by AiFeatureHelper.formatFloat plus "x".
        // SizeClickListener receives the raw float with argument 1.
        for (int i3 = 0; i3 < 6; i3++) {
            float f = LINE_SPACINGS[i3];
            TextView spacingBtn = createOptionButton(AiFeatureHelper.formatFloat(f) + "x");
            addToRow(row4, spacingBtn, 1.0f, (int) MotionUtils.scaleToPixels(this, 2.0f));
            spacingBtn.setOnClickListener(new SizeClickListener(this, f, 1));
            this.lineSpacingViews[i3] = spacingBtn;
        }
        // The four style toggles and the six tab buttons share DockButtonListener, each with its
        // own argument (10 to 15 and 0 to 3).
        boldButton.setOnClickListener(new DockButtonListener(this, 10));
        italicButton.setOnClickListener(new DockButtonListener(this, 11));
        underlineButton.setOnClickListener(new DockButtonListener(this, 12));
        strikeButton.setOnClickListener(new DockButtonListener(this, 13));
        sizeButton.setOnClickListener(new DockButtonListener(this, 14));
        fontButton.setOnClickListener(new DockButtonListener(this, 15));
        colorButton.setOnClickListener(new DockButtonListener(this, 0));
        alignButton.setOnClickListener(new DockButtonListener(this, 1));
        listButton.setOnClickListener(new DockButtonListener(this, 2));
        lineButton.setOnClickListener(new DockButtonListener(this, 3));
    }

    /**
     * Adds a view to a horizontal section row with equal left and right margins.
     */
    public static void addToRow(LinearLayout row, View view, float weight, int margin) {
        // A weight of 0 gives WRAP_CONTENT (-2) width. Any other weight gives width 0 so the row
        // splits its spare space by weight. For example, the three list buttons with weight 1 each
        // get a third. Height is always WRAP_CONTENT.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(weight == 0.0f ? -2 : 0, -2, weight);
        lp.leftMargin = margin;
        lp.rightMargin = margin;
        row.addView(view, lp);
    }

    /**
     * Creates a padded, tinted icon button and appends it to the toolbar, unlike
     * createOptionButton and createZoomButton, which leave placement to the caller.
     */
    public final ImageView createIconButton(int resId) {
        ImageView button = new ImageView(getContext());
        button.setImageResource(resId);
        button.setColorFilter(ContextCompat.getColor(getContext(), R.color.chrome_text));
        int pad = (int) MotionUtils.scaleToPixels(this, 8.0f);
        button.setPadding(pad, pad, pad, pad);
        button.setBackground(createButtonBackground(false));
        button.setOnTouchListener(this.touchListener);
        addToToolbar(button);
        return button;
    }

    /**
     * Every toolbar control gets a fixed 40 by 40 size with 3-unit side margins, whatever its
     * content.
     */
    public final void addToToolbar(View btn) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) MotionUtils.scaleToPixels(this, 40.0f), (int) MotionUtils.scaleToPixels(this, 40.0f));
        lp.leftMargin = (int) MotionUtils.scaleToPixels(this, 3f);
        lp.rightMargin = (int) MotionUtils.scaleToPixels(this, 3f);
        toolbarRow.addView(btn, lp);
    }

    /**
     * Creates a 17-size text toolbar button with a transparent background and appends it to the
     * toolbar before returning it.
     */
    public final TextView createTextButton(CharSequence text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(ContextCompat.getColor(getContext(), R.color.chrome_text));
        button.setTextSize(17.0f);
        button.setGravity(Gravity.CENTER);
        button.setBackground(createButtonBackground(false));
        button.setOnTouchListener(this.touchListener);
        addToToolbar(button);
        return button;
    }

    /**
     * Rebuilds the whole font picker from the current EditorFontCatalog.activeFonts and replaces
     * fontPanel. Any earlier panel and its row views are dropped, not reused.
     */
    public final void buildFontPanel() {
        LinearLayout panel = new LinearLayout(getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(getContext());
        title.setText(R.string.chrome_inspector_font);
        title.setTextColor(ContextCompat.getColor(getContext(), R.color.chrome_text_2));
        title.setTextSize(12.0f);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 0, 0, (int) MotionUtils.scaleToPixels(this, 9.0f));
        panel.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        // All four parallel arrays are reallocated at the catalog's length, so the load flags
        // reset and a rebuilt panel loads its typefaces afresh.
        EditorFontEntry[] fonts = EditorFontCatalog.activeFonts;
        this.fontViews = new TextView[fonts.length];
        this.fontIds = new int[fonts.length];
        this.fontEntries = fonts;
        this.fontTypefaceLoaded = new boolean[fonts.length];
        EnumSet<FontSource> groups = EnumSet.noneOf(FontSource.class);
        for (EditorFontEntry font : fonts) {
            groups.add(font.source);
        }
        // Group headers are only shown when fonts come from more than one source.
        boolean hasMultipleGroups = groups.size() > 1;
        FontSource lastGroup = null;
        for (int n = 0; n < fonts.length; n++) {
            String headerText;
            if (hasMultipleGroups) {
                FontSource group = fonts[n].source;
                // A header is emitted whenever the source differs from the previous entry's. If
                // entries of one source are not contiguous in the catalog, that source gets a
                // header for each run.
                if (group != lastGroup) {
                    TextView header = new TextView(getContext());
                    switch (group) {
                        case DEVICE: headerText = getContext().getString(R.string.chrome_font_group_device);
                            break;
                        case DOWNLOADED: headerText = getContext().getString(R.string.chrome_font_group_downloaded);
                            break;
                        default: headerText = getContext().getString(R.string.chrome_font_group_bundled);
                            break;
                    }
                    header.setText(headerText);
                    header.setTextSize(11.0f);
                    header.setAllCaps(true);
                    header.setTextColor(ContextCompat.getColor(getContext(), R.color.chrome_text_2));
                    header.setPadding((int) MotionUtils.scaleToPixels(this, 16f), (int) MotionUtils.scaleToPixels(this, 8f), (int) MotionUtils.scaleToPixels(this, 16f), (int) MotionUtils.scaleToPixels(this, 2f));
                    row.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    lastGroup = fonts[n].source;
                }
            }
            // Device fonts start in plain sans-serif with their flag false, so
            // loadVisibleTypefaces loads them later. Other fonts are loaded now through
            // typefaceFor and marked as loaded.
            boolean isDevice = fonts[n].source == FontSource.DEVICE;
            Typeface tf = isDevice ? Typeface.SANS_SERIF : typefaceFor(fonts[n]);
            String name = fonts[n].name;
            int idx = fonts[n].index;
            TextView button = new TextView(getContext());
            button.setText(name);
            button.setTypeface(tf);
            button.setTextSize(16.0f);
            button.setTextColor(ContextCompat.getColor(getContext(), R.color.chrome_text_2));
            button.setGravity(Gravity.CENTER_VERTICAL);
            button.setMinHeight((int) MotionUtils.scaleToPixels(this, 40f));
            button.setPadding((int) MotionUtils.scaleToPixels(this, 16f), 0, (int) MotionUtils.scaleToPixels(this, 16f), 0);
            button.setBackground(createRoundedBackground(false));
            button.setOnTouchListener(this.touchListener);
            // The listener and fontIds receive the entry's own index field, not the row position
            // n. Rows and catalog positions line up, but ids need not.
            button.setOnClickListener(new DockAlignListener(this, idx, 2));
            this.fontViews[n] = button;
            this.fontIds[n] = fonts[n].index;
            this.fontTypefaceLoaded[n] = !isDevice;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = (int) MotionUtils.scaleToPixels(this, 2.0f);
            lp.bottomMargin = (int) MotionUtils.scaleToPixels(this, 2.0f);
            row.addView(button, lp);
        }
        TextView addButton = new TextView(getContext());
        addButton.setText(R.string.chrome_font_pack_add);
        addButton.setTextSize(14.0f);
        addButton.setTextColor(ContextCompat.getColor(getContext(), R.color.chrome_text_2));
        addButton.setGravity(Gravity.CENTER);
        addButton.setMinHeight((int) MotionUtils.scaleToPixels(this, 44f));
        addButton.setBackground(createRoundedBackground(false));
        addButton.setOnTouchListener(this.touchListener);
        addButton.setOnClickListener(new DockButtonListener(this, 6));
        LinearLayout.LayoutParams addLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addLp.topMargin = (int) MotionUtils.scaleToPixels(this, 2.0f);
        addLp.bottomMargin = (int) MotionUtils.scaleToPixels(this, 2.0f);
        row.addView(addButton, addLp);
        // DockScrollView is given this dock. The content column sits inside it so long font lists
        // scroll vertically.
        DockScrollView scrollView = new DockScrollView(this, getContext());
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.addView(row, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // Posted rather than run inline, so it runs on a later pass of the UI thread, after
        // construction has returned.
        scrollView.post(new RteDockTask(this, 1));
        panel.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.fontPanel = panel;
    }

    /**
     * Clears selectedTab before refreshActiveStates, so every toolbar button is drawn inactive,
     * then empties and hides the detail area.
     */
    public final void hide() {
        selectedTab = null;
        this.detailPanel.removeAllViews();
        this.detailPanel.setVisibility(GONE);
        refreshActiveStates();
        post(new DockUpdateTask(this, 0));
    }

    /**
     * Applies real typefaces to font rows that are still marked unloaded and are at least partly
     * on screen. Each row is loaded at most once per build. It returns at once if the font panel
     * has not been built.
     */
    public final void loadVisibleTypefaces() {
        if (this.fontViews == null || this.fontEntries == null) return;
        Rect vr = new Rect();
        for (int n = 0; n < this.fontViews.length; n++) {
            if (!this.fontTypefaceLoaded[n]) {
                View tv = this.fontViews[n];
                // getLocalVisibleRect is true only when some part of the view is visible, so
                // off-screen rows keep their placeholder typeface until scrolled into view.
                if (tv != null && tv.getLocalVisibleRect(vr)) {
                    this.fontViews[n].setTypeface(typefaceFor(this.fontEntries[n]));
                    this.fontTypefaceLoaded[n] = true;
                }
            }
        }
    }

    /**
     * Builds a titled vertical panel with one horizontal content row. When horizontalScroll is
     * true, the row is wrapped in a HorizontalScrollView with no scrollbar.
     */
    public final LinearLayout createSectionPanel(String title, boolean horizontalScroll) {
        LinearLayout panel = new LinearLayout(getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.chrome_text_2));
        titleView.setTextSize(12.0f);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, 0, 0, (int) MotionUtils.scaleToPixels(this, 9.0f));
        panel.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        if (horizontalScroll) {
            HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setClipToPadding(false);
            scrollView.addView(row, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            panel.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        } else {
            panel.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        // The content row is kept as the tag so callers can fill it.
        panel.setTag(row);
        return panel;
    }

    /**
     * The background for panel options: a surface fill when inactive, and an accent-tint fill with
     * a 1-unit accent stroke when active, with a 13-unit corner radius.
     */
    public final GradientDrawable createRoundedBackground(boolean active) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(ContextCompat.getColor(getContext(), active ? R.color.chrome_accent_tint : R.color.chrome_surface_3));
        shape.setCornerRadius((int) MotionUtils.scaleToPixels(this, 13.0f));
        if (active) {
            shape.setStroke((int) MotionUtils.scaleToPixels(this, 1.0f), ContextCompat.getColor(getContext(), R.color.chrome_accent));
        }
        return shape;
    }

    /**
     * Creates an option button at least 40 units tall with the inactive rounded background. It is
     * not attached, so the caller adds it with addToRow.
     */
    public final TextView createOptionButton(String text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(ContextCompat.getColor(getContext(), R.color.chrome_text_2));
        button.setTextSize(13.5f);
        button.setGravity(Gravity.CENTER);
        button.setMinHeight((int) MotionUtils.scaleToPixels(this, 40f));
        button.setBackground(createRoundedBackground(false));
        button.setOnTouchListener(this.touchListener);
        return button;
    }

    /**
     * Maps a tab key to its prebuilt panel. The returned panel is later re-parented into
     * detailPanel.
     */
    public final LinearLayout panelFor(String tab) {
        switch (tab) {
            case "size": return this.sizePanel;
            case "font":
                // The font panel is rebuilt only when the number of active fonts differs from the
                // rows built. A catalog change that keeps the same count reuses the old rows.
                if (this.fontViews == null || this.fontViews.length != EditorFontCatalog.activeFonts.length) {
                    buildFontPanel();
                }
                return this.fontPanel;
            case "color": return this.colorPanel;
            case "align": return this.alignPanel;
            case "line": return this.linePanel;
            // Any key not listed above, including "list", returns the list panel.
            default: return this.listPanel;
        }
    }

    /**
     * Restyles a panel option in the style of createOptionButton: rounded background, with accent
     * text when active and secondary text otherwise.
     */
    public final void updateTextState(TextView view, boolean active) {
        view.setBackground(createRoundedBackground(active));
        view.setTextColor(ContextCompat.getColor(getContext(), active ? R.color.chrome_accent : R.color.chrome_text_2));
    }

    /**
     * Restyles a toolbar control: icons are tinted, text is recoloured and other views such as the
     * colour frame only get the background. Every call replaces the background with a new
     * drawable.
     */
    public final void setViewActive(View view, boolean active) {
        if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(ContextCompat.getColor(getContext(), active ? R.color.chrome_accent : R.color.chrome_text));
        } else if (view instanceof TextView) {
            ((TextView) view).setTextColor(ContextCompat.getColor(getContext(), active ? R.color.chrome_accent : R.color.chrome_text));
        }
        view.setBackground(createButtonBackground(active));
    }

    /**
     * Like updateTextState but with the toolbar background, which is transparent when inactive,
     * instead of the rounded panel one.
     */
    public final void updateButtonTextState(TextView view, boolean active) {
        view.setBackground(createButtonBackground(active));
        view.setTextColor(ContextCompat.getColor(getContext(), active ? R.color.chrome_accent : R.color.chrome_text_2));
    }

    /**
     * Creates an unattached size-step button with a minimum of 44 by 40 units and the rounded
     * background.
     */
    public final TextView createZoomButton(String text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(ContextCompat.getColor(getContext(), R.color.chrome_text));
        button.setTextSize(16.0f);
        button.setGravity(Gravity.CENTER);
        button.setMinWidth((int) MotionUtils.scaleToPixels(this, 44f));
        button.setMinHeight((int) MotionUtils.scaleToPixels(this, 40f));
        button.setBackground(createRoundedBackground(false));
        button.setOnTouchListener(this.touchListener);
        return button;
    }

    /**
     * While the dock is attached, the catalog's static fontLoader points at a task bound to this
     * dock. Because the field is static, the last dock attached replaces any earlier one.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        EditorFontCatalog.fontLoader = new RteDockTask(this, 0);
    }

    /**
     * Clears the static loader on detach so the catalog no longer holds this dock. This happens
     * even if another dock has registered since.
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EditorFontCatalog.fontLoader = null;
    }

    /**
     * Watches touches that children would handle, so a downward swipe that starts on a button can
     * still drag the dock.
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            // The down event is recorded but never intercepted, so taps still reach the child
            // buttons.
            case MotionEvent.ACTION_DOWN:
                this.downX = event.getRawX();
                this.downY = event.getRawY();
                this.startTranslationY = getTranslationY();
                this.dragging = false;
                return false;
            // Example: with a touch slop of 8 px, dy must exceed 16 px and be more than 1.5 times
            // |dx|. At dy 30, dx must stay under 20.
            case MotionEvent.ACTION_MOVE:
                float dy = event.getRawY() - this.downY;
                float dx = event.getRawX() - this.downX;
                // Take over the gesture once it is a clear downward swipe.
                if (dy > this.touchSlop * 2 && dy > Math.abs(dx) * 1.5f) {
                    this.dragging = true;
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * Handles drags that start on the dock itself or were taken over by onInterceptTouchEvent. It
     * uses the same slop and angle test to begin a drag.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = event.getRawX();
                this.downY = event.getRawY();
                this.startTranslationY = getTranslationY();
                // Returning true on down keeps the rest of the gesture coming to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!this.dragging) {
                    float dy = event.getRawY() - this.downY;
                    float dx = event.getRawX() - this.downX;
                    if (dy > this.touchSlop * 2 && dy > Math.abs(dx) * 1.5f) {
                        this.dragging = true;
                    }
                }
                if (this.dragging) {
                    // Raw screen coordinates keep the finger offset steady while the view moves.
                    // The max with 0 stops the dock from being dragged above where it started.
                    setTranslationY(this.startTranslationY + Math.max(0.0f, event.getRawY() - this.downY));
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Dragged far enough: slide out; otherwise snap back.
                boolean dismiss = this.dragging && event.getRawY() - this.downY > this.dismissDistance;
                this.dragging = false;
                if (dismiss) {
                    // Slides the dock down by its own height in 160 ms and runs DockUpdateTask
                    // with argument 1 once the animation ends. A release at or under
                    // dismissDistance, or without a drag, snaps back in 180 ms instead.
                    animate().translationY(this.startTranslationY + getHeight()).setDuration(160L).withEndAction(new DockUpdateTask(this, 1)).start();
                } else {
                    animate().translationY(this.startTranslationY).setDuration(180L).start();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * A colour swatch with an 11-unit radius: a 1.5-unit accent stroke when selected, otherwise a
     * 1-unit hairline stroke.
     */
    public final GradientDrawable createSwatchBackground(int color, boolean selected) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius((int) MotionUtils.scaleToPixels(this, 11.0f));
        shape.setStroke((int) MotionUtils.scaleToPixels(this, selected ? 1.5f : 1.0f), selected ? ContextCompat.getColor(getContext(), R.color.chrome_accent) : ContextCompat.getColor(getContext(), R.color.chrome_hairline_strong));
        return shape;
    }

    /**
     * Opens the panel for a tab, or closes it when the same tab is tapped again. tab must not be
     * null, since equals is called on it.
     */
    public final void showPanel(String tab) {
        if (tab.equals(this.selectedTab)) {
            hide();
            return;
        }
        this.selectedTab = tab;
        // The panels are reused views, and a view can have only one parent, so the previous panel
        // is removed before the new one is added.
        this.detailPanel.removeAllViews();
        this.detailPanel.addView(panelFor(tab), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.detailPanel.setVisibility(VISIBLE);
        refreshActiveStates();
        // Alpha is reset to 0 before the 140 ms fade so the fade restarts even if a previous one
        // was still running.
        this.detailPanel.setAlpha(0.0f);
        this.detailPanel.animate().alpha(1.0f).setDuration(140L).start();
        post(new DockUpdateTask(this, 0));
    }

    /**
     * The toolbar button background with an 11-unit radius: an accent-tint fill and accent stroke
     * when active.
     */
    public final GradientDrawable createButtonBackground(boolean active) {
        GradientDrawable shape = new GradientDrawable();
        // A colour of 0 is fully transparent, so inactive toolbar buttons show the dock
        // background.
        shape.setColor(active ? ContextCompat.getColor(getContext(), R.color.chrome_accent_tint) : 0);
        shape.setCornerRadius((int) MotionUtils.scaleToPixels(this, 11.0f));
        if (active) {
            shape.setStroke((int) MotionUtils.scaleToPixels(this, 1.0f), ContextCompat.getColor(getContext(), R.color.chrome_accent));
        }
        return shape;
    }

    /**
     * Returns the typeface for a font entry, preferring assetPath over filePath and caching each
     * load by source. If the entry has no path or the load fails, it returns a generic family
     * instead.
     */
    public final Typeface typefaceFor(EditorFontEntry entry) {
        String assetPath = entry.assetPath;
        String filePath = entry.filePath;
        // Example: assetPath "a.ttf" gives key "asset:a.ttf". With both paths null the key is null
        // and the cache is skipped.
        String cacheKey = assetPath != null ? "asset:".concat(assetPath) : filePath != null ? "file:".concat(filePath) : null;
        if (cacheKey != null) {
            Typeface cached = typefaceCache.get(cacheKey);
            if (cached != null) return cached;
            try {
                Typeface tf;
                if (assetPath != null) {
                    tf = Typeface.createFromAsset(getContext().getAssets(), assetPath);
                } else {
                    tf = Typeface.createFromFile(filePath);
                }
                // Only a successful load is cached. A RuntimeException or null result is not
                // stored, so that entry is retried on every call.
                if (tf != null) {
                    typefaceCache.put(cacheKey, tf);
                    return tf;
                }
            } catch (RuntimeException ignored) {}
        }
        // Fall back to a generic family chosen by the font's index.
        int idx = entry.index;
        // Indexes outside 0 to 63 are treated as 0. Example: index 70 becomes 0 and gives
        // SANS_SERIF, index 1 gives SERIF, index 2 gives MONOSPACE, and any other index gives
        // SANS_SERIF.
        if (idx < 0 || idx > 63) idx = 0;
        switch (idx) {
            case 1: return Typeface.SERIF;
            case 2: return Typeface.MONOSPACE;
            default: return Typeface.SANS_SERIF;
        }
    }

    public void setListener(DockListener listener) {
        this.listener = listener;
    }

    /**
     * At most one toolbar tab is drawn active: the one matching selectedTab. When selectedTab is
     * null, all six are inactive. The style toggles B, I, U and S are not touched here.
     */
    public final void refreshActiveStates() {
        setViewActive(this.sizeButton, "size".equals(this.selectedTab));
        setViewActive(this.fontButton, "font".equals(selectedTab));
        setViewActive(this.colorButton, "color".equals(selectedTab));
        setViewActive(this.alignButton, "align".equals(selectedTab));
        setViewActive(this.listButton, "list".equals(selectedTab));
        setViewActive(this.lineButton, "line".equals(selectedTab));
    }
}
