/*
 * Root document model holding per-part state objects and ordered lists of master pages, sections,
 * paragraphs, bookmarks and notes. copy() builds a new instance, whose field initializers already
 * give it empty parts, then fills each part: state objects through copyFrom, and list entries one
 * by one into the new lists, so the source's containers are not shared. clone() returns the same
 * result as copy().
 */
package app.model.document;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import java.util.ArrayList;

import app.model.node.ChildListNode;

import content.BaseSection;
import content.Section;

import node.ContentNode;
import core.ObjectList;

import docinfo.ManifestData;
import docinfo.TableState;

import field.FieldState;

import hwpx.copy.CopyableNode;

import hwpx.util.CloneMarker;

import layout.HeaderState;
import layout.LayoutState;

import page.MasterPage;

import shape.ShapeState;

/** Root document model; {@link #copy()} duplicates each part into a new instance. */
public class DocumentState extends HWPXObject {
    public final LayoutState          layoutState   = new LayoutState();

    public final ManifestData     styleState    = new ManifestData();

    public final TableState tableState     = new TableState();
    public final ShapeState   shapeState     = new ShapeState();
    public final FieldState       fieldState     = new FieldState();

    public final ObjectList   masterPages   = new ObjectList(MasterPage.class);
    public final ObjectList   sectionList   = new ObjectList(Section.class);

    public final HeaderState         headerState   = new HeaderState();

    public final ObjectList   paragraphList = new ObjectList(ChildListNode.class);

    public final ObjectList   bookmarkList = new ObjectList(CopyableNode.class);
    public final ArrayList noteList = new ArrayList();

    @Override
    public final DocumentState copy() {
        final DocumentState c = new DocumentState();

        c.layoutState.copyFrom(this.layoutState);

        c.styleState.copyFrom(this.styleState);
        c.tableState.copyFrom(this.tableState);
        c.shapeState.copyFrom(this.shapeState);
        c.fieldState.copyFrom(this.fieldState);

        {
            ArrayList a = this.masterPages.items;
            int n = a.size();
            for (int i = 0; i < n; i++) {
                MasterPage src = (MasterPage) a.get(i);
                // Each master page is copied with its own copy(), preserving list order; a
                // non-MasterPage entry fails the cast with ClassCastException.
                c.masterPages.items.add(src.copy());
            }
        }

        {
            ArrayList l = this.sectionList.items;
            int n = l.size();
            for (int i = 0; i < n; i++) {
                Section se = (Section) l.get(i);
                // Sections are rebuilt as a new Section filled by copyFrom rather than by a copy()
                // call.
                BaseSection ns = new Section();
                ns.copyFrom(se);
                c.sectionList.items.add(ns);
            }
        }

        c.headerState.copyFrom(this.headerState);

        {
            ArrayList a = this.paragraphList.items;
            int n = a.size();
            for (int i = 0; i < n; i++) {
                ChildListNode src = (ChildListNode) a.get(i);
                c.paragraphList.items.add(src.copy());
            }
        }

        {
            ArrayList m = this.bookmarkList.items;
            int n = m.size();
            for (int i = 0; i < n; i++) {
                CopyableNode e = (CopyableNode) m.get(i);
                // Bookmarks follow the same pattern: a fresh CopyableNode receives the entry's
                // state through copyFrom.
                ContentNode copied = new CopyableNode();
                copied.copyFrom(e);
                c.bookmarkList.items.add(copied);
            }
        }

        {
            ArrayList l = this.noteList;
            int n = l.size();
            for (int i = 0; i < n; i++) {
                CloneMarker n2 = (CloneMarker) l.get(i);
                // One new CloneMarker is added per source entry, so the copy's noteList has the
                // same size; each source entry must be a CloneMarker or the cast throws.
                CloneMarker nn = new CloneMarker();
                c.noteList.add(nn);
            }
        }

        return c;
    }

    @Override
    public final Object clone() {
        // Delegates to copy(), so clone() yields a DocumentState with freshly built parts instead
        // of Object.clone's shallow field copy.
        return copy();
    }
}
