/*
 * Describes a font family by name and by file paths for its regular, bold, italic and bold-italic
 * faces. The two-argument constructor derives the three variant paths from the regular one.
 */
package com.ixronia.office.renderer.font;

public class FontFamilySpec {
    public final String name;
    public final String path;
    public final String pathBold;
    public final String pathItalic;
    public final String pathBoldItalic;

    public FontFamilySpec(String name, String path) {
        this(name, path, buildVariantPath(path, "Bold"), buildVariantPath(path, "Italic"), buildVariantPath(path, "Bold Italic"));
    }

    public FontFamilySpec(String name, String path, String pathBold, String pathItalic, String pathBoldItalic) {
        this.name = name;
        this.path = path;
        this.pathBold = pathBold;
        this.pathItalic = pathItalic;
        this.pathBoldItalic = pathBoldItalic;
    }

    // Inserts " <suffix>" before the file extension, or appends it when there is none.
    private static String buildVariantPath(String path, String suffix) {
        // With no regular path, all three derived variant paths are null rather than a bare
        // suffix.
        if (path == null || path.isEmpty()) {
            return null;
        }
        int lastIndexOf = path.lastIndexOf(46);
        if (lastIndexOf == -1) {
            return path + " " + suffix;
        }
        // Splits at the last character with code 46, keeping that character and everything after
        // it behind the suffix.
        return path.substring(0, lastIndexOf) + " " + suffix + path.substring(lastIndexOf);
    }
}
