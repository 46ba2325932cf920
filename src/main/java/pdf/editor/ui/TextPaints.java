/*
 * Builds every paint the editor canvas draws with in one constructor pass. Theme colors are read
 * from resources once, with a built-in fallback set, and lengths are scaled by display density.
 * Two bundled fonts are loaded with fallbacks so neither face is ever null. Text drawing shares
 * one paint: the apply and reset helpers overwrite its size, color, face and decoration flags in
 * place, so callers must apply a style right before each draw. Faces come from resolveTypeface,
 * which turns a font index into a catalog asset or file face, a fallback for the text, or a
 * generic family, reusing loaded faces through fontCache.
 */
package pdf.editor.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import app.fonts.FontPackInstaller;
import app.fonts.EditorFontCatalog;
import app.fonts.EditorFontEntry;
import com.briteto.pdfreader.pdfviewer.R;
import blockmodel.TextBlock;
import blockmodel.TextRun;
import blockmodel.TextStyle;

import java.util.HashMap;
import java.util.Objects;

/**
 * Single owner of the editor canvas's {@link Paint} instances and the font cache. Every paint is built once in the constructor,
 * theme-derived colors are resolved once, and the per-run style helpers mutate the one shared text paint in place.
 */
public final class TextPaints {
    /** One shared paint for every text draw. */
    public final Paint textPaint;
    public final Paint dashedBorderPaint;
    public final Paint selectionStrokePaint;
    public final Paint selectionTintPaint;
    public final Paint selectionFillPaint;
    public final Paint selectionOutlinePaint;
    public final Paint accentFillPaint;
    public final Paint surfaceFillPaint;
    /**
     * Unfiltered, so bitmaps drawn with it are sampled without smoothing.
     */
    public final Paint pageBitmapPaint;
    public final Paint thumbnailBitmapPaint;
    public final Paint overlayBitmapPaint;
    /**
     * Filtered and drawn at alpha 90 of 255, about 35% opacity.
     */
    public final Paint ghostBitmapPaint;
    public final Paint panelFillPaint;
    public final Paint hairlinePaint;
    public final Paint strongHairlinePaint;
    public final Paint labelPaint;
    public final Paint scrimPaint;
    public final Paint accentDotPaint;
    public final Paint focusRingPaint;
    public final Paint shadowPaint;
    /**
     * The bundled default asset, or SANS_SERIF when that load fails; never null after
     * construction.
     */
    public final Typeface defaultTypeface;
    /**
     * The bundled unicode asset, or defaultTypeface when that load fails; never null after
     * construction.
     */
    public final Typeface unicodeTypeface;
    /**
     * Typefaces already loaded, keyed by asset path or by {@code "file:"} plus a file path, and reused across draw calls.
     */
    public final HashMap<String, Typeface> fontCache = new HashMap<>();
    /**
     * Source of context, assets and display metrics; density() reads it on every call.
     */
    public final app.pdf.editor.ReadingLayoutHost host;

    public TextPaints(app.pdf.editor.ReadingLayoutHost host) {
        this.host = host;
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashedBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectionStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectionTintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectionFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectionOutlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        accentFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        surfaceFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pageBitmapPaint = new Paint(0);
        thumbnailBitmapPaint = new Paint(0);
        overlayBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        ghostBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        panelFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hairlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strongHairlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        scrimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        accentDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        focusRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Device density multiplies every length below: at density 2, one dp-style unit is two
        // pixels.
        final float density = density();
        pageBitmapPaint.setFilterBitmap(false);
        thumbnailBitmapPaint.setFilterBitmap(false);
        overlayBitmapPaint.setFilterBitmap(true);
        ghostBitmapPaint.setFilterBitmap(true);
        ghostBitmapPaint.setAlpha(90);
        int accent;
        int surface1;
        int surface3;
        int textPrimary;
        int hairline;
        int hairlineStrong;
        int selectionFill;
        // A single missing id throws and sends every theme color, not only the missing one, to the
        // built-in set below.
        try {
            final Context context = host.getContext();
            final Resources resources = context.getResources();
            accent = resources.getColor(R.color.chrome_selection);
            resources.getColor(R.color.chrome_on_accent);
            resources.getColor(R.color.chrome_canvas);
            surface1 = resources.getColor(R.color.chrome_surface_1);
            surface3 = resources.getColor(R.color.chrome_surface_3);
            resources.getColor(R.color.chrome_surface_3);
            textPrimary = resources.getColor(R.color.chrome_text);
            resources.getColor(R.color.chrome_text_2);
            hairline = resources.getColor(R.color.chrome_hairline);
            hairlineStrong = resources.getColor(R.color.chrome_hairline_strong);
            resources.getColor(R.color.chrome_danger);
            selectionFill = resources.getColor(R.color.chrome_selection_fill);
            resources.getColor(R.color.chrome_scrim);
            resources.getDimensionPixelSize(R.dimen.chrome_touch_target);
            resources.getDimensionPixelSize(R.dimen.chrome_toolbar_height);
            resources.getDimensionPixelSize(R.dimen.chrome_radius_panel);
            resources.getDimensionPixelSize(R.dimen.chrome_radius_control);
            resources.getDimensionPixelSize(R.dimen.chrome_radius_segment);
            resources.getDimensionPixelSize(R.dimen.chrome_swatch_size);
            resources.getDimensionPixelSize(R.dimen.chrome_swatch_spacing);
        } catch (Resources.NotFoundException ignored) {
            // Fall back to built-in colors when a resource id is absent.
            accent = Color.rgb(25, 118, 210);
            // -1 is opaque white as an ARGB int.
            surface1 = -1;
            surface3 = Color.rgb(34, 36, 40);
            textPrimary = -1;
            hairline = Color.rgb(96, 98, 104);
            hairlineStrong = Color.argb(110, 255, 255, 255);
            selectionFill = Color.argb(70, 33, 150, 243);
        }
        // Near-black default text color; resetTextPaint restores the same value.
        textPaint.setColor(Color.rgb(20, 20, 20));
        textPaint.setSubpixelText(true);
        Typeface loadedDefault = null;
        try {
            // A load failure is logged, and the face falls back to SANS_SERIF just below.
            loadedDefault = Typeface.createFromAsset(host.getContext().getAssets(), "fonts/arimo-r.ttf");
        } catch (RuntimeException e) {
            com.facebook.appevents.ViewerHelpers.log("editor font load failed: " + e.getClass().getSimpleName() + ": " + e.getMessage());
        }
        if (loadedDefault == null) {
            loadedDefault = Typeface.SANS_SERIF;
        }
        defaultTypeface = loadedDefault;
        Typeface loadedUnicode = null;
        try {
            loadedUnicode = Typeface.createFromAsset(host.getContext().getAssets(), "fonts/NotoSans-Regular.ttf");
        } catch (RuntimeException e) {
            com.facebook.appevents.ViewerHelpers.log("editor unicode font load failed: " + e.getClass().getSimpleName() + ": " + e.getMessage());
        }
        if (loadedUnicode == null) {
            loadedUnicode = defaultTypeface;
        }
        unicodeTypeface = loadedUnicode;
        textPaint.setTypeface(defaultTypeface);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(80, 80, 80));
        paint.setTextSize(12 * density);
        dashedBorderPaint.setStyle(Paint.Style.STROKE);
        dashedBorderPaint.setStrokeWidth(0.67f * density);
        dashedBorderPaint.setColor(Color.argb(180, 130, 130, 130));
        // Dashes 10 on, 7 off, scaled by density: at density 2 that is 20 px drawn, 14 px gap.
        dashedBorderPaint.setPathEffect(new DashPathEffect(new float[]{10 * density, 7 * density}, 0));
        selectionStrokePaint.setStyle(Paint.Style.STROKE);
        selectionStrokePaint.setStrokeWidth(1.33f * density);
        selectionStrokePaint.setColor(accent);
        selectionTintPaint.setStyle(Paint.Style.FILL);
        // The accent color at alpha 42 of 255, a faint tint over a selection.
        selectionTintPaint.setColor(Color.argb(42, Color.red(accent), Color.green(accent), Color.blue(accent)));
        selectionFillPaint.setStyle(Paint.Style.FILL);
        selectionFillPaint.setColor(accent);
        selectionOutlinePaint.setStyle(Paint.Style.STROKE);
        // The 1 px floor keeps the outline visible when density is below about 0.75.
        selectionOutlinePaint.setStrokeWidth(Math.max(1f, 1.33f * density));
        selectionOutlinePaint.setColor(accent);
        accentFillPaint.setStyle(Paint.Style.FILL);
        accentFillPaint.setColor(accent);
        surfaceFillPaint.setStyle(Paint.Style.FILL);
        // Rec. 601 luma weights: surface (30, 30, 30) gives 30, below 96, so the fill becomes
        // white instead of the dark surface.
        int surfaceLuma = (int) (0.299f * Color.red(surface1) + 0.587f * Color.green(surface1) + 0.114f * Color.blue(surface1));
        surfaceFillPaint.setColor(surfaceLuma < 96 ? Color.WHITE : surface1);
        panelFillPaint.setStyle(Paint.Style.FILL);
        panelFillPaint.setColor(surface3);
        hairlinePaint.setStyle(Paint.Style.STROKE);
        hairlinePaint.setStrokeWidth(1f * density);
        hairlinePaint.setColor(hairline);
        strongHairlinePaint.setStyle(Paint.Style.STROKE);
        strongHairlinePaint.setStrokeWidth(1f * density);
        strongHairlinePaint.setColor(hairlineStrong);
        labelPaint.setColor(textPrimary);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setFakeBoldText(false);
        scrimPaint.setStyle(Paint.Style.FILL);
        scrimPaint.setColor(selectionFill);
        accentDotPaint.setStyle(Paint.Style.FILL);
        accentDotPaint.setColor(accent);
        focusRingPaint.setStyle(Paint.Style.STROKE);
        // At least 2 px: density 1.5 gives 2, density 3 gives 3.
        focusRingPaint.setStrokeWidth(Math.max(2f, 1f * density));
        focusRingPaint.setColor(accent);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setColor(Color.argb(52, 0, 0, 0));
    }

    /** First boundary after one source character, extended through a run that uses the same fallback font. */
    public static int nextCharBoundary(int start, int end, String text) {
        // Returns the end of the run from start that shares start's fallback font path, always at
        // least one character long when the range is non-empty.
        final int len = text.length();
        // Clamps both ends into the string so out-of-range input never throws: start -3 and end 99
        // on a 5-char string give 0..5.
        start = Math.max(0, Math.min(start, len));
        end = Math.max(start, Math.min(end, len));
        // An empty range is the only case that returns start without advancing.
        if (start >= end) {
            return start;
        }
        // The fallback for the range from start is the reference every later position is compared
        // with.
        final String first = FontPackInstaller.fallbackFontPath(text, start, end);
        int i = start;
        while (i < end) {
            final int cp = Character.codePointAt(text, i);
            // Steps by code point so a surrogate pair is never split.
            final int count = Character.charCount(cp);
            final String next = FontPackInstaller.fallbackFontPath(text, i, end);
            // The first character is always taken; later ones stop the run once the fallback for
            // the suffix from i differs.
            if (i > start && !Objects.equals(next, first)) {
                break;
            }
            i += count;
        }
        // The result is at least start + 1 for a non-empty range.
        return Math.max(i, start + 1);
    }

    /** Applies one {@link TextRun}'s style onto the single text paint, by mutation. */
    public void applyRunStyle(final TextRun run, final float renderScale, final String text, final int start, final int end) {
        // Size is clamped to 8..96 times density: size 10 at scale 3 and density 2 gives 30,
        // inside 16..192, so it is kept.
        final float px = run.size * renderScale;
        final float size = Math.max(8f * density(), Math.min(96f * density(), px));
        final Paint paint1 = textPaint;
        paint1.setTextSize(size);
        paint1.setColor(run.color);
        // run.weight is passed as the font index, and the run's range decides any fallback face.
        paint1.setTypeface(resolveTypeface(run.weight, start, end, text));
        // Style flags: 1 bold, 2 italic, 4 underline, 8 strike-through.
        paint1.setFakeBoldText((run.style & 1) != 0);
        // A -0.25 skew draws a slanted face when the italic bit is set.
        paint1.setTextSkewX((run.style & 2) != 0 ? -0.25f : 0f);
        paint1.setUnderlineText((run.style & 4) != 0);
        paint1.setStrikeThruText((run.style & 8) != 0);
    }

    public float density() {
        // Read from the host on every call rather than cached.
        return host.getResources().getDisplayMetrics().density;
    }

    /** Resets the single text paint to the neutral defaults, by mutation. Takes {@code view} read-only to size the text. */
    public void resetTextPaint(final View view) {
        final Paint paint1 = textPaint;
        paint1.setColor(Color.rgb(20, 20, 20));
        // At least 15 px: view width 1080 gives 30.24, while a null view gives 15.
        paint1.setTextSize(view != null ? Math.max(15f, view.getWidth() * 0.028f) : 15f);
        paint1.setTypeface(defaultTypeface);
        paint1.setFakeBoldText(false);
        paint1.setTextSkewX(0f);
        paint1.setUnderlineText(false);
        paint1.setStrikeThruText(false);
    }

    /**
     * Applies one block's style onto the single text paint, by mutation, scaling the style's size by {@code renderScale}.
     */
    public void applyBlockStyle(final TextBlock block, final float renderScale) {
        // A null block or text gives range 0..0; applyTextStyle then returns early for a null
        // block or style.
        applyTextStyle(block, renderScale, block != null ? block.text : null, 0, block != null && block.text != null ? block.text.length() : 0);
    }

    /** Applies one text block's style onto the single text paint. */
    public void applyTextStyle(final TextBlock block, final float renderScale, final String text, final int start, final int end) {
        // With no style the paint is left as it is, still carrying the previous draw's settings.
        if (block == null || block.style == null) {
            return;
        }
        final TextStyle style = block.style;
        final float px = style.size * renderScale;
        final float size = Math.max(8f * density(), Math.min(96f * density(), px));
        final Paint paint2 = textPaint;
        paint2.setTextSize(size);
        paint2.setColor(style.color);
        // The range only matters when fontIndex resolves to no catalog face.
        paint2.setTypeface(resolveTypeface(style.fontIndex, start, end, text));
        paint2.setFakeBoldText(style.bold);
        paint2.setTextSkewX(style.italic ? -0.25f : 0f);
        paint2.setUnderlineText(style.underline);
        paint2.setStrikeThruText(style.strikethrough);
    }

    /** Loads (and caches) an assets font, falling back to the bundled faces when the load fails. */
    public Typeface loadFontFromAsset(final String assetName) {
        // A cache hit returns at once, including the fallback face cached for a path that failed,
        // so a failing asset is tried only once.
        final Typeface cached = fontCache.get(assetName);
        if (cached != null) {
            return cached;
        }
        Typeface loaded = null;
        try {
            loaded = Typeface.createFromAsset(host.getContext().getAssets(), assetName);
        } catch (RuntimeException e) {
            com.facebook.appevents.ViewerHelpers.log(new StringBuilder("editor preview font load failed: ").append(assetName).append(": ")
                    .append(e.getClass().getSimpleName()).append(": ").append(e.getMessage()).toString());
        }
        if (loaded == null && "fonts/NotoSans-Regular.ttf".equals(assetName)) {
            loaded = unicodeTypeface;
        }
        // Failed loads resolve to the unicode face, which the constructor ensures is non-null.
        if (loaded == null) {
            loaded = unicodeTypeface != null ? unicodeTypeface : defaultTypeface;
        }
        if (loaded == null) {
            loaded = Typeface.SANS_SERIF;
        }
        // Caches whatever face resolved, so repeat calls skip the asset load.
        fontCache.put(assetName, loaded);
        return loaded;
    }

    /**
     * Resolves a font index to the editor preview face: a catalog asset first, then a catalog file, then a fallback font for the
     * text range, then a generic family.
     */
    public Typeface resolveTypeface(int fontIndex, final int start, final int end, final CharSequence text) {
        // Indexes outside 0..63 become 0: -1 or 70 both resolve as index 0.
        fontIndex = fontIndex >= 0 && fontIndex <= 0x3F ? fontIndex : 0;
        String assetPath = null;
        // The first catalog entry with a matching index wins.
        for (EditorFontEntry font : EditorFontCatalog.activeFonts) {
            if (font.index == fontIndex) {
                assetPath = font.assetPath;
                break;
            }
        }
        Typeface base = null;
        if (assetPath != null) {
            // loadFontFromAsset never returns null, so the fallback below runs only when there is
            // no asset path and no file face loaded.
            base = loadFontFromAsset(assetPath);
        } else {
            String filePath = null;
            // This finds the same first matching entry again and takes its file path instead.
            for (EditorFontEntry font : EditorFontCatalog.activeFonts) {
                if (font.index == fontIndex) {
                    filePath = font.filePath;
                    break;
                }
            }
            if (filePath != null) {
                // The file: prefix keeps file keys apart from asset keys in the shared cache.
                String key = "file:" + filePath;
                final Typeface cached = fontCache.get(key);
                if (cached != null) {
                    base = cached;
                } else {
                    try {
                        // Only a non-null face is cached, and a thrown load caches nothing, so a
                        // failed file is retried on the next call.
                        final Typeface loaded = Typeface.createFromFile(filePath);
                        if (loaded != null) {
                            fontCache.put(key, loaded);
                        }
                        base = loaded;
                    } catch (RuntimeException ignored) {
                    }
                }
            }
        }
        if (base == null) {
            // The fallback is chosen from the given text range when the index has no catalog face.
            final String fallbackPath = FontPackInstaller.fallbackFontPath(text, start, end);
            if (fallbackPath != null) {
                base = loadFontFromAsset(fallbackPath);
            } else {
                int family = fontIndex;
                if (family < 0 || family > 0x3F) {
                    family = 0;
                }
                // Index 1 maps to serif, 2 to monospace, anything else to the default face.
                base = switch (family) {
                    case 1 -> Typeface.SERIF;
                    case 2 -> Typeface.MONOSPACE;
                    default -> defaultTypeface != null ? defaultTypeface : Typeface.SANS_SERIF;
                };
            }
        }
        // Always asks for the NORMAL style; bold and italic come from the fake-bold and skew
        // settings on the paint.
        return Typeface.create(base, Typeface.NORMAL);
    }
}
