/*
 * Supplies a double from an object for stream sums and maxima, chosen by kind: 0 reads a
 * PageBlock's measured width, 1 its measured height, and any other kind a SimpleValue's double.
 */
package app.layout;

import app.annotation.PageBlock;
import java.util.function.ToDoubleFunction;

import org.apache.xmlbeans.SimpleValue;

public final class DoubleValueExtractor implements ToDoubleFunction {
    public final int kind;

    public DoubleValueExtractor(int n) {
        this.kind = n;
    }

    @Override
    public final double applyAsDouble(Object o) {
        switch (this.kind) {
            case 0:
                return ((PageBlock) o).state.measuredWidth;
            case 1:
                return ((PageBlock) o).state.measuredHeight;
        }
        return ((SimpleValue) o).getDoubleValue();
    }
}
