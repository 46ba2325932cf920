package org.scilab.forge.jlatexmath;

import java.util.HashMap;

import ru.noties.jlatexmath.awt.Font;

public final class TeXFontInfo {

    public final String ttVersion;
    public final int fontId;
    public final String itVersion;
    public Font font;
    public final float[][] metrics;
    public final CharFont[] nextLarger;
    public final int[][] extensions;
    public int boldId, romanId, ssId, ttId, itId;
    public final HashMap lig = new HashMap(), kern = new HashMap();
    public char skewChar = 0xFFFF;

    public final float xHeight, space, quad;
    public final String fileName, boldVersion, romanVersion, ssVersion;
    public HashMap unicode = null;

    public static final HashMap registry = new HashMap();

    public final Object base;

    public final Font getFont() {
        // The font is loaded by file name on first use and then cached in font.
        if (font == null) {
            if (base == null) {
                font = DefaultTeXFontParser.createFont(fileName);
            } else {
                font = DefaultTeXFontParser.createFont(fileName);
            }
        }
        return font;
    }

    public TeXFontInfo(int id, Object base, String fileName, int numEntries, float xHeight, float space,
                float quad, String boldVersion, String romanVersion, String ssVersion, String ttVersion,
                String itVersion) {
        this.fontId = id;
        this.base = base;
        this.fileName = fileName;
        this.xHeight = xHeight;
        this.space = space;
        this.quad = quad;
        this.boldVersion = boldVersion;
        this.romanVersion = romanVersion;
        this.ssVersion = ssVersion;
        this.ttVersion = ttVersion;
        this.itVersion = itVersion;

        // Zero means 256 entries, and unicode stays null. Any other count also creates unicode, sized
        // to that count; 10 gives ten rows per array.
        if (numEntries == 0) {
            numEntries = 256;
        } else {
            unicode = new HashMap(numEntries);
        }
        extensions = new int[numEntries][];
        metrics = new float[numEntries][];
        nextLarger = new CharFont[numEntries];
        // Each new instance registers itself in the shared registry under its id. A repeated id
        // replaces the earlier instance.
        registry.put(id, this);
    }
}
