package org.scilab.forge.jlatexmath;

import java.util.HashMap;

import ru.noties.jlatexmath.awt.Font;

public final class TeXFontInfo {

    public final String w;
    public final int fontId;
    public final String x;
    public Font font;
    public final float[][] g;
    public final CharFont[] h;
    public final int[][] i;
    public int o, p, q, r, s;
    public final HashMap e = new HashMap(), f = new HashMap();
    public char k = 0xFFFF;

    public final float l, m, n;
    public final String fileName, t, u, v;
    public HashMap j = null;

    public static final HashMap registry = new HashMap();

    public final Object c;

    public final Font getFont() {
        // The font is loaded by file name on first use and then cached in font.
        if (font == null) {
            if (c == null) {
                font = DefaultTeXFontParser.createFont(fileName);
            } else {
                font = DefaultTeXFontParser.createFont(fileName);
            }
        }
        return font;
    }

    public TeXFontInfo(int id, Object source, String fileName, int numEntries, float ascender, float descender,
                float italic, String packageName, String unicodeBlock, String encoding, String family, String style) {
        this.fontId = id;
        this.c = source;
        this.fileName = fileName;
        this.l = ascender;
        this.m = descender;
        this.n = italic;
        this.t = packageName;
        this.u = unicodeBlock;
        this.v = encoding;
        this.w = family;
        this.x = style;

        // Zero means 256 entries, and j stays null. Any other count also creates j, sized to that
        // count; 10 gives ten rows per array.
        if (numEntries == 0) {
            numEntries = 256;
        } else {
            j = new HashMap(numEntries);
        }
        i = new int[numEntries][];
        g = new float[numEntries][];
        h = new CharFont[numEntries];
        // Each new instance registers itself in the shared registry under its id. A repeated id
        // replaces the earlier instance.
        registry.put(id, this);
    }
}
