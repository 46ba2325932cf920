/*
 * Lists the files under a directory whose names match a regular expression, leaving out any name
 * ending in ".xsdconfig".
 */
package org.apache.xmlbeans.impl.tool;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

final class FileUtil {
    private FileUtil() {
    }

    public static Collection<File> find(File dir, Pattern pattern, boolean recursive) {
        // Depth 1 reaches only direct children and Integer.MAX_VALUE reaches the whole tree; the
        // start path and directories also go through the name test.
        try (Stream<Path> stream = Files.find(dir.toPath(), recursive ? Integer.MAX_VALUE : 1, (path, attr) ->
            ! path.getFileName().toString().endsWith(".xsdconfig") &&
                pattern.matcher(path.getFileName().toString()).matches())) {

            // The try-with-resources closes the walk stream once the list is collected.
            return stream.map(Path::toFile).collect(Collectors.toList());
        } catch (IOException e) {
            // The I/O failure is rethrown unchecked, so callers need no throws clause.
            throw new UncheckedIOException(e);
        }
    }
}
