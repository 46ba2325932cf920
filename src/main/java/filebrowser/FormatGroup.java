/*
 * A format type whose extensions are its members' extensions concatenated in order, duplicates
 * kept.
 */
package filebrowser;

import java.util.Arrays;

public final class FormatGroup extends FormatType {

    public FormatGroup(String name, FormatType... formatTypes) {
        super(name, Arrays.stream(formatTypes)
                .flatMap(ft -> Arrays.stream(ft.extensions))
                .toArray(Extension[]::new));
    }
}
