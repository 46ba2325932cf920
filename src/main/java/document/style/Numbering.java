/*
 * Numbering record built from four value holders. clone creates a new Numbering and copies the
 * flag bits and the three holder values into that object's own holders, so no holder is shared.
 */
package document.style;

import com.facebook.internal.IntHolder;

import app.model.DelegateHolder;
import bitfield.BitFlags;
import holders.ValueHolder;

public final class Numbering {
    public final ValueHolder valuesX;
    public final ValueHolder valuesZ;
    public final DelegateHolder valuesW;
    public final IntHolder valuesY;

    @Override
    public final Object clone() {
        Numbering numbering = new Numbering();
        ((BitFlags) numbering.valuesW.target).bits = ((BitFlags) this.valuesW.target).bits;
        numbering.valuesX.value = this.valuesX.value;
        numbering.valuesY.value = this.valuesY.value;
        numbering.valuesZ.value = this.valuesZ.value;
        return numbering;
    }

    public Numbering() {
        super();
        valuesW = new DelegateHolder(24);
        valuesX = new ValueHolder();
        valuesY = new IntHolder(6);
        valuesZ = new ValueHolder();
    }
}
