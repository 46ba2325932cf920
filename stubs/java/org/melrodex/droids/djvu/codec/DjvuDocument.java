// Stand-in for a DjVu document of the native DjVuLibre codec, which no package serves: it reads
// the file's IFF chunks for the page count and each page's size (INFO chunk); decoding the page
// images needs the native codec, so DjvuPage.renderPageBitmap fails with an IOException.
package org.melrodex.droids.djvu.codec;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class DjvuDocument {
    /** File offsets of the pages' FORM:DJVU chunks, in page order. */
    private final List<Long> pageOffsets = new ArrayList<>();
    private final String path;

    public DjvuDocument(DjvuContext context, String path) {
        this.path = path;
        if (context.isFreed()) return;
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            byte[] magic = new byte[4];
            file.readFully(magic);
            if (!"AT&T".equals(new String(magic, "ISO-8859-1"))) return;
            String id = readId(file);
            long size = file.readInt() & 0xFFFFFFFFL;
            String type = readId(file);
            if (!"FORM".equals(id)) return;
            if ("DJVU".equals(type)) {
                pageOffsets.add(4L);
            } else if ("DJVM".equals(type)) {
                // A bundled document: the pages are the FORM:DJVU children, in order.
                long end = Math.min(12 + size, file.length());
                long pos = 16;
                while (pos + 8 <= end) {
                    file.seek(pos);
                    String childId = readId(file);
                    long childSize = file.readInt() & 0xFFFFFFFFL;
                    if ("FORM".equals(childId) && "DJVU".equals(readId(file))) pageOffsets.add(pos);
                    pos += 8 + childSize + (childSize & 1);
                }
            }
        } catch (IOException e) {
            pageOffsets.clear();
        }
    }

    public int getPageCount() {
        return pageOffsets.size();
    }

    /** The page's size from its INFO chunk. */
    public DjvuPage getPageInner(int index) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            long form = pageOffsets.get(index);
            file.seek(form + 4);
            long end = form + 8 + (file.readInt() & 0xFFFFFFFFL);
            long pos = form + 12;
            while (pos + 8 <= end) {
                file.seek(pos);
                String id = readId(file);
                long size = file.readInt() & 0xFFFFFFFFL;
                if ("INFO".equals(id)) {
                    return new DjvuPage(file.readUnsignedShort(), file.readUnsignedShort());
                }
                pos += 8 + size + (size & 1);
            }
        }
        throw new IOException("DjVu page " + index + " has no INFO chunk");
    }

    public void freeDocument() {
        pageOffsets.clear();
    }

    private static String readId(RandomAccessFile file) throws IOException {
        byte[] id = new byte[4];
        file.readFully(id);
        return new String(id, "ISO-8859-1");
    }
}
