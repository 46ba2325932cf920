/*
 * Supplies a font file's bytes on demand and keeps them behind a SoftReference. The garbage
 * collector may drop them under memory pressure, and the next read then loads the file again.
 */
package font.cache;

import pdf.editor.engine.FontSource;

import com.facebook.appevents.ViewerHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.SoftReference;

public final class SoftFileSource implements FontSource {

    public SoftReference cache;

    public final File file;

    public SoftFileSource(File file) {
        super();
        this.file = file;
    }

    @Override
    public final byte[] read() {
        SoftReference cache = this.cache;
        byte[] value;
        if (cache == null) {
            value = null;
        } else {
            value = (byte[])cache.get();
        }

        if (value != null) {
            return value;
        }

        File file = this.file;
        // Only files between 12 bytes and 16 MiB are read
        if (file.isFile() && file.length() >= 12L && file.length() <= 16777216L) {

            try (FileInputStream fileInputStream = new FileInputStream(file);
                 ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream((int)file.length())) {
                // Reads in 16 KiB chunks into a stream presized to the file length.
                byte[] buffer = new byte[16_384];
                do {
                    int bytesRead = fileInputStream.read(buffer);
                    if (bytesRead <= 0) {
                        byte[] data = byteArrayOutputStream.toByteArray();

                        // A file that shrank below 12 bytes while being read is rejected and not
                        // cached.
                        if (data.length < 12) {
                            return null;
                        }
                        this.cache = new SoftReference(data);
                        return data;
                    }

                    byteArrayOutputStream.write(buffer, 0, bytesRead);
                } while ((long)byteArrayOutputStream.size() <= 16777216L);

                // Reached when more than 16 MiB were collected, for example because the file grew
                // after the size check; nothing is cached.
                return null;
            } catch (Throwable throwable) {
                // Any I/O or memory error is logged and the method falls through to return null.
                ViewerHelpers.log("EzPdfEditorFonts: shared face unreadable: " + file + ": " + throwable);
            }
        }

        return null;
    }
}
