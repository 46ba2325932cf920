package format;

import com.ixronia.office.renderer.internal.common.HWPXObject;

/** The indent of a paragraph shape (hh:margin hc:intent): its amount in HWP units. */
public class IndentStyle extends HWPXObject {
    public final Spec spec = new Spec();

    public static final class Spec {
        public int amount;
    }

    @Override
    public IndentStyle copy() {
        IndentStyle copy = new IndentStyle();
        copy.spec.amount = spec.amount;
        return copy;
    }
}
