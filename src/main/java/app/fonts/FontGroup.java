/*
 * Holds a font group's name, display label, integer flags and a raw list of files, all in public
 * final fields that the constructor assigns directly.
 */
package app.fonts;

import java.util.ArrayList;

public final class FontGroup {
    public final String      name;
    public final String      label;
    public final int         flags;
    public final ArrayList files;
    public FontGroup(String n, String l, int f, ArrayList fs) {
        name = n; label = l; flags = f; files = fs;
    }
}
