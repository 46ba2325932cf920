/*
 * Wraps one file extension string, such as ".pdf", as a serializable value.
 */
package filebrowser;

import java.io.Serializable;

public final class Extension implements Serializable {
    public final String extension;

    public Extension(String extension) {
        this.extension = extension;
    }
}
