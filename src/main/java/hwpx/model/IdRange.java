/*
 * An HWPX object with an optional start and end; copy and clone each return a new IdRange holding
 * the same Long values, and Longs are immutable, so no deeper copy is needed.
 */
package hwpx.model;

import com.ixronia.office.renderer.internal.common.HWPXObject;

public class IdRange extends HWPXObject {
    public Long start;
    public Long end;

    @Override
    public final HWPXObject copy() {
        IdRange idRange = new IdRange();
        idRange.start = this.start;
        idRange.end = this.end;
        return idRange;
    }

    @Override
    public final Object clone() {
        IdRange idRange = new IdRange();
        idRange.start = this.start;
        idRange.end = this.end;
        return idRange;
    }
}
