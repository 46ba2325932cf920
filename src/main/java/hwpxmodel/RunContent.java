package hwpxmodel;

import com.ixronia.office.renderer.internal.common.HWPXObject;

/**
 * An item of a run's content in an HWPX paragraph: a text run, a tab, a line break, a hyphen, a
 * space or a mark. The text layout tells the items apart by their getType().
 */
public abstract class RunContent extends HWPXObject {
}
