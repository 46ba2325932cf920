/*
 * Names a format and holds its extensions; toString returns only the name, so string conversion
 * shows that label.
 */
package filebrowser;

import java.io.Serializable;

public class FormatType implements Serializable {
    public final String name;
    public final Extension[] extensions;

    public FormatType(String name, Extension... extensions) {
        this.name = name;
        this.extensions = extensions;
    }

    public final String toString() {
        return name;
    }
}
