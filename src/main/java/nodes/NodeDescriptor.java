package nodes;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import handler.ElementType;
import node.ContentNode;

import java.util.ArrayList;

/**
 * A node that holds the child elements of one kind, such as the layout compatibility items, tab
 * properties, bullets, memo properties or track changes of an HWPX header. Its handler asks for a
 * fresh child with create for each child element it meets, then fills that child.
 */
public class NodeDescriptor extends ContentNode {

    public final ElementType kind;
    public final Class<? extends HWPXObject> itemClass;
    public final ArrayList<HWPXObject> items = new ArrayList<>();

    public NodeDescriptor(ElementType kind, Class<? extends HWPXObject> itemClass) {
        this.kind = kind;
        this.itemClass = itemClass;
    }

    /** Creates a child of itemClass, appends it to items and returns it. */
    public HWPXObject create() {
        HWPXObject item;
        try {
            item = itemClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + itemClass.getName(), e);
        }
        items.add(item);
        return item;
    }

    @Override
    public ElementType getType() {
        return kind;
    }

    @Override
    public NodeDescriptor copy() {
        NodeDescriptor copy = new NodeDescriptor(kind, itemClass);
        for (HWPXObject item : items) {
            copy.items.add(item.copy());
        }
        copy.copyFrom(this);
        return copy;
    }
}
