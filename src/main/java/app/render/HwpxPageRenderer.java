package app.render;

import android.graphics.Color;
import app.annotation.AnnotationState;
import app.bitmap.PageBounds;
import app.bitmap.TextMeasureCache;
import app.crypto.stream.EncryptedStream;
import app.dispatch2.MiscUtils;
import app.dots.DotsState;
import app.layout.FlowNode;
import app.listener.DispatchListener;
import app.paging.PageFiller;
import app.paging.PageItem;
import app.render.state.RenderFrame;
import app.state.TaggedHandler;
import app.tools.ToolStates;
import app.util.FieldMath;
import app.util.MathUtils;
import app.version.ToolState;
import app.tools.ViewportState;
import app.version.Version;

import android.content.Context;
import android.graphics.Canvas;

import archive.DocumentReader;
import archive.ZipDirectory;
import archive.ZipFileEntry;

import bitfield.BitFlags;

import com.sysafen.ezteditor.feature.smartactions.AppCallbackHub;

import doc.model.DocumentState;
import doc.named.NamedBlob;
import doc.model.StateList;

import document.style.Border;
import document.style.CharShape;
import document.style.Fill;
import document.style.Font2;
import document.style.Layout2;
import document.style.LevelTable;
import document.style.Numbering;
import document.style.ParaShape;

import holders.ValueHolder;

import hwpcontrol.SectionDefineControl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import pen.PenTool;

import render.marker.CornerBracketPainter;

import sectionparts.PageDef;

/**
 * Page renderer of binary HWP 5.0 files, the sibling of app.render.HwpxPageLoader: it reads the
 * compound file's FileHeader, DocInfo, BinData and BodyText (or, in distribution documents,
 * ViewText) streams into the HWP model (app.tools.ToolStates), lays the paragraphs out on the
 * pages that each section's page definition gives, and draws them. Like the HWPX loader it owns
 * at most one temporary copy of a streamed input, tracked by tempPath.
 */
public final class HwpxPageRenderer extends PageRenderer {
    public String tempPath;
    public ArrayList pages;

    public HwpxPageRenderer(Context context) {
        super(context);
    }

    /** Reads an HWP file into the HWP model: header, document info, binary data and every section. */
    public static ToolStates readDocument(File file) throws Exception {
        ToolStates document = new ToolStates();
        DocumentReader container = new DocumentReader(new FileInputStream(file));
        // The storage reader's slots hold the directory it reads from; loadStorage moves it down.
        TaggedHandler storage = new TaggedHandler(null, container.getRoot(), 3);
        ToolState header = document.tapState;
        readFileHeader(header, storage.openInputStream("FileHeader", false, header.version));
        // A password-encrypted document can't be read (see HwpPasswordDecryptor).
        if (header.locked) {
            throw new Exception("HWP document is password-encrypted.");
        }
        readDocInfo(document.noteTool, storage.openInputStream("DocInfo", header.filled, header.version));
        ZipDirectory root = (ZipDirectory) storage.secondary;
        if (root.entriesByName.containsKey("BinData")) {
            readBinData(document.penTool, (ZipDirectory) root.getEntry("BinData"), header);
        }
        // Distribution documents keep their sections in ViewText, each stream behind its own key.
        storage.loadStorage(header.closed ? "ViewText" : "BodyText");
        ZipDirectory body = (ZipDirectory) storage.secondary;
        ArrayList sections = (ArrayList) document.zoomState.primary;
        for (int i = 0; body.entriesByName.containsKey("Section" + i); i++) {
            String name = "Section" + i;
            EncryptedStream stream = header.closed
                    ? EncryptedStream.open((ZipFileEntry) body.getEntry(name), header.filled, true, header.version)
                    : storage.openInputStream(name, header.filled, header.version);
            StateList paragraphs = new StateList();
            FieldMath.parseParagraphs(paragraphs, stream);
            sections.add(paragraphs);
        }
        return document;
    }

    /**
     * FileHeader: a 32-byte signature, the version word 0xMMnnPPrr and the property bits (bit 0
     * compressed, bit 1 password, bit 2 distribution).
     */
    public static void readFileHeader(ToolState header, EncryptedStream stream) throws Exception {
        byte[] signature = new byte[32];
        stream.readFully(signature);
        if (!new String(signature, "US-ASCII").startsWith("HWP Document File")) {
            throw new Exception("This is not HWP file.");
        }
        long version = stream.readLong();
        Version v = header.version;
        v.major = (short) ((version >> 24) & 0xFF);
        v.minor = (short) ((version >> 16) & 0xFF);
        v.build = (short) ((version >> 8) & 0xFF);
        v.revision = (short) (version & 0xFF);
        long properties = stream.readLong();
        header.filled = (properties & 1) != 0;
        header.locked = (properties & 2) != 0;
        header.closed = (properties & 4) != 0;
    }

    /**
     * DocInfo records, in the ParaShape lists in the record order of the format: BIN_DATA (tag 18)
     * become the binary items in list (doc.render.RenderUtil finds a picture's item by its id,
     * items.value, and decodes it by its extension, latin); FACE_NAME (tag 19) records become Fill
     * entries (property code, name text) in the seven language lists elements, elements2, values,
     * values2 to values5, split by the counts of ID_MAPPINGS (tag 17); CHAR_SHAPE (tag 21) records
     * become CharShape entries in values7, NUMBERING (23) LevelTable entries in values9, BULLET (24)
     * Numbering entries in values10, PARA_SHAPE (25) Border entries in values11 and BORDER_FILL (20)
     * Layout2 entries in values6 (tab definitions would be values8 and styles values12).
     */
    public static void readDocInfo(ParaShape docInfo, EncryptedStream stream) {
        ArrayList[] faceLists = {docInfo.elements, docInfo.elements2, docInfo.values, docInfo.values2,
                docInfo.values3, docInfo.values4, docInfo.values5};
        int[] counts = new int[0];
        int faceIndex = 0;
        while (!stream.atEnd()) {
            ViewportState record = stream.readHeader();
            if (record.offsetX == 17) {
                // bin data, then the face names of the seven languages, then the other id lists
                counts = new int[(int) (record.timestamp / 4)];
                for (int i = 0; i < counts.length; i++) {
                    counts[i] = stream.readInt();
                }
            } else if (record.offsetX == 18) {
                Font2 item = new Font2();
                int property = stream.readUnsignedShort();
                item.latin_ext = property;
                // Type 0 links an outside file by its absolute and relative paths; 1 embeds a
                // stream with an extension, 2 keeps an OLE storage.
                if ((property & 0xF) == 0) {
                    stream.readString();
                    item.latin = stream.readString();
                } else {
                    item.items.value = stream.readUnsignedShort();
                    if ((property & 0xF) == 1) {
                        item.latin = stream.readString();
                    }
                }
                docInfo.list.add(item);
            } else if (record.offsetX == 20) {
                // BORDER_FILL: property; the left, right, top, bottom and diagonal lines (kind,
                // thickness, colour); the fill kind and, for a pattern fill (bit 0), its back
                // colour, pattern colour and pattern kind.
                Layout2 fill = new Layout2();
                stream.readUnsignedShort();
                DotsState[] lines = {fill.layout1, fill.layout2, fill.layout3, fill.layout4, fill.layout5};
                for (DotsState line : lines) {
                    line.count = MathUtils.nibbleIndex((byte) stream.readByteAsShort());
                    line.length = MiscUtils.fromNibbleValue((byte) stream.readByteAsShort());
                    // a line (kind 4) keeps its colour in its value holder
                    ((ValueHolder) line.data).value = stream.readLong();
                }
                long kind = stream.readLong();
                ((ValueHolder) fill.layout6.primary).value = kind;
                ArrayList colors = new ArrayList();
                if ((kind & 1) != 0) {
                    colors.add(stream.readLong());
                    colors.add(stream.readLong());
                    colors.add((long) stream.readInt());
                }
                fill.layout6.secondary = colors;
                docInfo.values6.add(fill);
            } else if (record.offsetX == 21) {
                // CHAR_SHAPE: per language the face id, width ratio, spacing, relative size and
                // offset; then base size, property bits and the text, underline, shade, shadow
                // and (from 5.0.3.0) strike colours.
                CharShape shape = new CharShape();
                for (int i = 0; i < 7; i++) {
                    ((int[]) shape.values1.target)[i] = stream.readUnsignedShort();
                }
                for (int i = 0; i < 7; i++) {
                    ((short[]) shape.values2.getTarget())[i] = stream.readByteAsShort();
                }
                stream.readFully(shape.valueMap1.data);
                for (int i = 0; i < 7; i++) {
                    ((short[]) shape.values3.target)[i] = stream.readByteAsShort();
                }
                stream.readFully((byte[]) shape.values4.delegate);
                shape.revision = stream.readInt();
                shape.flags.bits = stream.readLong();
                stream.readFully(new byte[2]);
                shape.values5.value = stream.readLong();
                shape.values6.value = stream.readLong();
                shape.values7.value = stream.readLong();
                shape.values8.value = stream.readLong();
                if (!stream.atChunkEnd()) {
                    stream.readUnsignedShort();
                }
                if (!stream.atChunkEnd()) {
                    shape.values9.value = stream.readLong();
                }
                docInfo.values7.add(shape);
            } else if (record.offsetX == 25) {
                // PARA_SHAPE: property bits, left and right margins, indent, spacing above and
                // below, line spacing (its kind in property bits 0-1), then the tab definition id
                // and the numbering or bullet id.
                Border shape = new Border();
                shape.flags.bits = stream.readLong();
                shape.value1 = stream.readInt();
                shape.value2 = stream.readInt();
                shape.value3 = stream.readInt();
                shape.value4 = stream.readInt();
                shape.value5 = stream.readInt();
                shape.lineSpacing = stream.readInt();
                stream.readUnsignedShort();
                shape.headId = stream.readUnsignedShort();
                docInfo.values11.add(shape);
            } else if (record.offsetX == 23) {
                // NUMBERING: per level the head property, width correction, distance and char
                // shape id, and the number format; then the start number and (from 5.0.2.5) the
                // start number of each level. Levels 8 to 10 follow where the record goes on.
                LevelTable numbering = new LevelTable();
                for (int level = 0; level < 7; level++) {
                    readNumberingLevel((RenderFrame) numbering.shapes.get(level), stream);
                }
                long start = stream.readUnsignedShort();
                for (int level = 0; level < 10; level++) {
                    ((RenderFrame) numbering.shapes.get(level)).version = start;
                }
                for (int level = 0; level < 7 && !stream.atChunkEnd(); level++) {
                    ((RenderFrame) numbering.shapes.get(level)).version = stream.readLong();
                }
                for (int level = 7; level < 10 && !stream.atChunkEnd(); level++) {
                    readNumberingLevel((RenderFrame) numbering.shapes.get(level), stream);
                }
                for (int level = 7; level < 10 && !stream.atChunkEnd(); level++) {
                    ((RenderFrame) numbering.shapes.get(level)).version = stream.readLong();
                }
                docInfo.values9.add(numbering);
            } else if (record.offsetX == 24) {
                // BULLET: head property, width correction, distance and char shape id.
                Numbering bullet = new Numbering();
                ((BitFlags) bullet.valuesW.target).bits = stream.readLong();
                bullet.valuesX.value = (long) stream.readUnsignedShort();
                bullet.valuesZ.value = (long) stream.readUnsignedShort();
                bullet.valuesY.value = stream.readInt();
                docInfo.values10.add(bullet);
            } else if (record.offsetX == 19) {
                Fill face = new Fill();
                face.code.value = stream.readByteAsShort();
                face.text = stream.readString();
                int language = 0;
                int end = counts.length > 1 ? counts[1] : Integer.MAX_VALUE;
                while (faceIndex >= end && language < 6 && language + 2 < counts.length) {
                    language++;
                    end += counts[language + 1];
                }
                faceLists[language].add(face);
                faceIndex++;
            }
            stream.skipRemaining();
        }
    }

    /** One numbering level: its head property bits and its number format text. */
    private static void readNumberingLevel(RenderFrame level, EncryptedStream stream) {
        ((BitFlags) level.buffer.target).bits = stream.readLong();
        stream.readUnsignedShort();
        stream.readUnsignedShort();
        stream.readLong();
        level.pool.bytes = stream.readBinary();
    }

    /** Every stream of the BinData storage, inflated where the document is compressed. */
    public static void readBinData(PenTool binData, ZipDirectory storage, ToolState header) throws Exception {
        for (Object node : storage.entries) {
            if (!(node instanceof ZipFileEntry)) {
                continue;
            }
            ZipFileEntry entry = (ZipFileEntry) node;
            NamedBlob blob = new NamedBlob();
            blob.name = entry.entry.getName();
            blob.data = FieldMath.readAllBytes(EncryptedStream.open(entry, header.filled, false, header.version).input);
            binData.entries.add(blob);
        }
    }

    @Override
    public final ToolStates decode(Object source) {
        try {
            // A String source is taken as a file path.
            if (source instanceof String) {
                return readDocument(new File((String) source));
            }
            if (source instanceof File) {
                return readDocument((File) source);
            }
            if (!(source instanceof InputStream)) {
                throw new IllegalArgumentException("Unknown source type");
            }
            InputStream stream = (InputStream) source;
            deleteTempFile();
            // streams are copied to a temporary file so the reader can work on a file
            File file = File.createTempFile("tmp_hwp_", ".hwp", context.getCacheDir());
            tempPath = file.getPath();
            try (InputStream input = stream; FileOutputStream output = new FileOutputStream(file)) {
                byte[] buffer = new byte[1024];
                int read;
                while ((read = input.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }
                output.flush();
                tempPath = file.getPath();
            }
            return decode(file);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /** The page definition of each section, taken from the section-define control of its paragraphs. */
    @Override
    public final TextMeasureCache openPage(int width, Object source) {
        deleteTempFile();
        ToolStates document = (ToolStates) source;
        ArrayList sections = (ArrayList) document.zoomState.primary;
        ArrayList pageDefs = new ArrayList();
        for (Object section : sections) {
            pageDefs.add(findPageDef((StateList) section));
        }
        // sections without own page definition inherit it from a neighbour, as in the HWPX loader
        int count = pageDefs.size();
        for (int i = 1; i < count; i++) {
            if (pageDefs.get(i) == null) {
                pageDefs.set(i, pageDefs.get(i - 1));
            }
        }
        for (int i = count - 2; i >= 0; i--) {
            if (pageDefs.get(i) == null) {
                pageDefs.set(i, pageDefs.get(i + 1));
            }
        }
        ArrayList layouts = new ArrayList();
        for (Object item : pageDefs) {
            PageDef def = (PageDef) item;
            if (def == null) {
                throw new IllegalStateException("PageDef not found");
            }
            // Attribute bit 0 marks landscape paper: the page is then as wide as the paper is high.
            boolean landscape = (def.attributes.value & 1) != 0;
            float pageWidth = landscape ? def.paperHeight : def.paperWidth;
            float pageHeight = landscape ? def.paperWidth : def.paperHeight;
            PageBounds bounds = new PageBounds(pageWidth, pageHeight, def.topMargin, def.bottomMargin,
                    def.leftMargin, def.rightMargin, def.headerMargin, def.footerMargin, def.gutterMargin);
            layouts.add(new PageBounds(bounds, width / pageWidth));
        }
        return new TextMeasureCache(document, layouts);
    }

    private static PageDef findPageDef(StateList paragraphs) {
        for (Object paragraph : paragraphs.items) {
            ArrayList controls = ((DocumentState) paragraph).pictures;
            if (controls == null) {
                continue;
            }
            for (Object control : controls) {
                if (control instanceof SectionDefineControl) {
                    return ((SectionDefineControl) control).pageDef;
                }
            }
        }
        return null;
    }

    /** Lays the paragraphs of every section out on pages, slicing a paragraph where a page ends. */
    @Override
    public final void setDocument(TextMeasureCache source) {
        pages = new ArrayList();
        AppCallbackHub cancelSignal = new AppCallbackHub(4);
        PageFiller filler = new PageFiller(new TextMeasureCache(source), cancelSignal, new DispatchListener(this, 25));
        TextMeasureCache layout = filler.layout;
        ArrayList sections = (ArrayList) ((ToolStates) layout.key).zoomState.primary;
        ArrayList paraShapes = ((ToolStates) layout.key).noteTool.values11;
        sections:
        for (int sectionIndex = 0; sectionIndex < sections.size(); sectionIndex++) {
            PageBounds bounds = (PageBounds) app.state.CollectionUtils.getOrNull(sectionIndex, layout.lines);
            float contentWidth = bounds.getContentWidth();
            float contentHeight = bounds.getContentHeight();
            for (Object item : ((StateList) sections.get(sectionIndex)).items) {
                if ((Boolean) ((AppCallbackHub) filler.cancelSignal).get()) {
                    break sections;
                }
                DocumentState paragraph = (DocumentState) item;
                FlowNode node = new FlowNode(layout, paragraph, sectionIndex);
                node.state.width = contentWidth;
                node.ensureLayout();
                float remaining = node.state.measuredHeight;
                // The paragraph shape (its id in the header's count) gives the spacing above and
                // below, in page units.
                Border shape = (Border) app.state.CollectionUtils.getOrNull(paragraph.stylesData.count, paraShapes);
                float spacingBefore = shape == null ? 0.0F : shape.value4 * bounds.scale;
                float spacingAfter = shape == null ? 0.0F : shape.value5 * bounds.scale;
                // Paragraph header break bits: 4 starts a new page.
                if ((paragraph.stylesData.pool.value & 4) != 0) {
                    filler.newPage(sectionIndex);
                }
                // Spacing before a paragraph is skipped at the top of a page.
                if (filler.cursorY != 0.0F) {
                    filler.cursorY += spacingBefore;
                }
                float space = contentHeight - filler.cursorY;
                if (space < remaining && space < 100.0F) {
                    filler.newPage(sectionIndex);
                }
                float consumed = 0.0F;
                int emptyBreaks = 0;
                while (remaining > 0.0F) {
                    float cursorY = filler.cursorY;
                    float available = contentHeight - cursorY;
                    float sliceHeight;
                    if (remaining <= available) {
                        sliceHeight = remaining;
                    } else {
                        // the break position the paragraph's lines allow within the room left
                        sliceHeight = node.computeTouchOffset(consumed, available) - consumed;
                        if (sliceHeight < 0.001F) {
                            filler.newPage(sectionIndex);
                            if (++emptyBreaks > 10) {
                                break;
                            }
                            continue;
                        }
                        emptyBreaks = 0;
                    }
                    filler.segments.add(new Slice(paragraph, cursorY - consumed, contentWidth, sliceHeight));
                    filler.cursorY += sliceHeight;
                    consumed += sliceHeight;
                    remaining -= sliceHeight;
                    // Spacing after is added only once the whole paragraph has been placed.
                    if (remaining == 0.0F) {
                        filler.cursorY += spacingAfter;
                    }
                    if (filler.cursorY >= contentHeight) {
                        filler.newPage(sectionIndex);
                    }
                }
            }
            // Every section ends its last page, so the next section starts on a new one.
            filler.newPage(sectionIndex);
        }
    }

    @Override
    public final void drawPage(Canvas canvas, int index) {
        PageItem page = (PageItem) pages.get(index);
        int pageIdx = page.pageIndex;
        TextMeasureCache doc = document;
        // -1 is opaque white in ARGB.
        canvas.drawColor(Color.WHITE);
        new CornerBracketPainter(doc, pageIdx).draw2(canvas);
        for (Object item : page.segments) {
            Slice slice = (Slice) item;
            FlowNode node = new FlowNode(doc, slice.paragraph, pageIdx);
            AnnotationState state = node.state;
            state.rotation = 0.0F;
            state.left = 0.0F;
            state.top = slice.top;
            state.width = slice.width;
            state.height = slice.height;
            node.ensureLayout();
            node.draw2(canvas);
        }
    }

    @Override
    public final int getPageCount() {
        // -1 means not laid out yet or released.
        return pages == null ? -1 : pages.size();
    }

    @Override
    public final void release() {
        // Stops a load still running and empties the caches; getPageCount reports -1 afterwards.
        reset();
        pages = null;
        deleteTempFile();
    }

    private void deleteTempFile() {
        if (tempPath == null) {
            return;
        }
        File file = new File(tempPath);
        if (file.exists()) {
            file.delete();
        }
        tempPath = null;
    }

    /** The slice of one paragraph that a page shows, with its top on the page and its size. */
    public static final class Slice {
        public final DocumentState paragraph;
        public final float top;
        public final float width;
        public final float height;

        public Slice(DocumentState paragraph, float top, float width, float height) {
            this.paragraph = paragraph;
            this.top = top;
            this.width = width;
            this.height = height;
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
