/*
 * Picture content node holding optional parts, two lists and style properties, with copy producing
 * an independent duplicate. Stateful parts are duplicated through their own copy methods.
 * Stateless element types are replaced by new instances. List entries are copied one by one into
 * the new node's own lists. The base ContentNode state is copied last with copyFrom, and clone
 * delegates to copy.
 */
package document.element;

import java.util.ArrayList;

import app.sollalia.property.CharacterProperty;
import app.sollalia.property.ParagraphProperty;
import layout.ParagraphShape;
import node.ContentNode;
import props.ParaBorderProps;

public class Picture extends ContentNode {
    public Footer footer;
    public Equation equation;
    public Caption caption;
    public final ArrayList graphicProps = new ArrayList<>();
    public final ArrayList footnotes = new ArrayList<>();
    public CharacterProperty shape;
    public ParagraphProperty shapeProps;
    public Table table;
    public Header2 header2;
    public ParagraphShape frame;

    @Override
    public final Picture copy() {
        Picture picture = new Picture();
        // Header2, Table, Equation and Footer carry no state, so a new instance matches what their
        // own copy returns; a null part stays null.
        if (this.header2 != null) {
            picture.header2 = new Header2();
        } else {
            picture.header2 = null;
        }
        if (this.table != null) {
            picture.table = new Table();
        } else {
            picture.table = null;
        }
        if (this.equation != null) {
            picture.equation = new Equation();
        } else {
            picture.equation = null;
        }
        if (this.footer != null) {
            picture.footer = new Footer();
        } else {
            picture.footer = null;
        }
        if (this.frame != null) {
            picture.frame = this.frame.copy();
        } else {
            picture.frame = null;
        }
        if (this.shape != null) {
            picture.shape = this.shape.copy();
        } else {
            picture.shape = null;
        }
        ParagraphProperty paragraphProperty = this.shapeProps;
        ParagraphProperty paragraphProperty2 = null;
        if (paragraphProperty != null) {
            paragraphProperty2 = paragraphProperty.copy();
        }
        picture.shapeProps = paragraphProperty2;
        ArrayList arrayList = this.graphicProps;
        int size = arrayList.size();
        int i = 0;
        // Each entry must be a ParaBorderProps, or the cast throws ClassCastException; entries are
        // copied, so the two lists share no objects.
        while (i < size) {
            Object borderProps = arrayList.get(i);
            i++;
            picture.graphicProps.add(((ParaBorderProps) borderProps).copy());
        }
        ArrayList arrayList2 = this.footnotes;
        int size2 = arrayList2.size();
        int i2 = 0;
        while (i2 < size2) {
            Object footnote = arrayList2.get(i2);
            i2++;
            ((Footnote) footnote).getClass();
            picture.footnotes.add(new Footnote());
        }
        if (this.caption != null) {
            picture.caption = this.caption.copy();
        } else {
            picture.caption = null;
        }
        // Base ContentNode state is copied after the fields, from this node into the new one.
        picture.copyFrom(this);
        return picture;
    }

    @Override
    public final Object clone() {
        return copy();
    }

}
