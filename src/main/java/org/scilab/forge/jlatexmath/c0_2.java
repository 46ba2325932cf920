package org.scilab.forge.jlatexmath;

import java.util.HashMap;

import ru.noties.jlatexmath.awt.Font;

public final class c0_2 {

    public final String w;
    public final int a;
    public final String x;
    public Font b;
    public final float[][] g;
    public final CharFont[] h;
    public final int[][] i;
    public int o, p, q, r, s;
    public final HashMap e = new HashMap(), f = new HashMap();
    public char k = 0xFFFF;

    public final float l, m, n;
    public final String d, t, u, v;
    public HashMap j = null;

    public static final HashMap y = new HashMap();

    public final Object c;

    public final Font a() {
        // The font is loaded by file name d on first use and then cached in b.
        if (b == null) {
            if (c == null) {
                b = DefaultTeXFontParser.createFont(d);
            } else {
                b = DefaultTeXFontParser.createFont(d);
            }
        }
        return b;
    }

    public c0_2(int id, Object source, String fileName, int numEntries, float ascender, float descender,
                float italic, String packageName, String unicodeBlock, String encoding, String family, String style) {
        this.a = id;
        this.c = source;
        this.d = fileName;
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
        // Each new instance registers itself in the shared map y under its id. A repeated id
        // replaces the earlier instance.
        y.put(id, this);
    }
}
