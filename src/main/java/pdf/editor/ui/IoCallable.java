package pdf.editor.ui;

import java.io.IOException;

/** Work that returns a result and may fail with an {@link IOException}. */
public interface IoCallable { Object run() throws IOException; }
