/*
 * Holds one document's state: style render data plus optional index, font, run and picture lists.
 * clone builds a separate DocumentState whose lists are new containers filled with per-item
 * copies, so editing the copy's lists leaves the original's lists alone. Any list that is null in
 * the source stays null in the copy.
 */
package doc.model;

import state.RenderState;

import com.facebook.ParagraphParts;

import app.geometry.DirectoryTree;
import app.geometry.Extent;

import line.LineSegment;
import font.FontTable;
import doc.blob.ByteArrayHolder;

import chart.BodyElement;

import chars.TextChar;

import java.util.ArrayList;

public final class DocumentState {
    /**
     * Shared zero-length array, reusable because it has no slots to change.
     */
    public static final DocumentState[] EMPTY = new DocumentState[0];

    /**
     * Final, so clone fills the copy's own RenderState field by field rather than replacing it.
     */
    public final RenderState stylesData = new RenderState();
    public DirectoryTree indexTable;
    public FontTable fontTable;
    public ParagraphParts primaryRuns;
    public ParagraphParts secondaryRuns;
    public ArrayList pictures;

    @Override
    public final DocumentState clone() { // copy

        DocumentState result = new DocumentState();
        RenderState source = this.stylesData;
        // Copies five RenderState fields one by one into the copy's own instance, reaching into
        // pool for its value.
        result.stylesData.visible = source.visible;
        result.stylesData.count = source.count;
        result.stylesData.pool.value = source.pool.value;
        result.stylesData.index = source.index;
        result.stylesData.offset = source.offset;

        if (this.primaryRuns != null) {
            ParagraphParts runList = new ParagraphParts(2);
            ArrayList items = this.primaryRuns.items;

            // Every item must be a TextChar or the cast throws ClassCastException; each one is
            // duplicated through its copy().
            for (Object item : items) {
                TextChar lineItem = (TextChar) item;
                runList.items.add(lineItem.copy());
            }
            result.primaryRuns = runList;
        } else {
            result.primaryRuns = null;
        }

        if (this.indexTable != null) {
            DirectoryTree directoryTree = new DirectoryTree(0);
            ArrayList items = this.indexTable.entries;

            // Each Extent is rebuilt from its start and length.
            for (Object item : items) {
                Extent extent = (Extent) item;
                Extent extentCopy = new Extent();
                extentCopy.start = extent.start;
                extentCopy.length = extent.length;
                directoryTree.entries.add(extentCopy);
            }

            result.indexTable = directoryTree;
        } else {
            result.indexTable = null;
        }

        if (this.secondaryRuns != null) {
            ParagraphParts runList2 = new ParagraphParts(1);
            ArrayList items = this.secondaryRuns.items;

            // Each LineSegment is rebuilt from textStart, verticalPosition, offset, width and tag.
            for (Object item : items) {
                LineSegment runEntry = (LineSegment) item;
                LineSegment entryCopy = new LineSegment();
                entryCopy.textStart = runEntry.textStart;
                entryCopy.verticalPosition = runEntry.verticalPosition;
                entryCopy.offset = runEntry.offset;
                entryCopy.width = runEntry.width;
                entryCopy.tag = runEntry.tag;
                runList2.items.add(entryCopy);
            }
            result.secondaryRuns = runList2;
        } else {
            result.secondaryRuns = null;
        }

        if (this.fontTable != null) {
            FontTable tableCopy = new FontTable(1);
            ArrayList items = this.fontTable.entries;

            for (Object item : items) {
                ByteArrayHolder byteArrayHolder = (ByteArrayHolder) item;
                ByteArrayHolder holderCopy = new ByteArrayHolder();
                byte[] value = byteArrayHolder.data;
                // Byte arrays are cloned, so the copy's font data can change without touching the
                // source; a null array stays null.
                if (value != null) {
                    holderCopy.data = value.clone();
                } else {
                    holderCopy.data = null;
                }

                tableCopy.entries.add(holderCopy);
            }
            result.fontTable = tableCopy;
        } else {
            result.fontTable = null;
        }

        if (this.pictures != null) {
            result.pictures = new ArrayList();
            ArrayList items = this.pictures;

            // Pictures are copied through each BodyElement's copy(); an item that is not a
            // BodyElement throws ClassCastException.
            for (Object item : items) {
                BodyElement element2 = (BodyElement) item;
                result.pictures.add(element2.copy());
            }
        } else {
            result.pictures = null;
        }

        return result;
    }
}
