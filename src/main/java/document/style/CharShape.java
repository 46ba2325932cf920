/*
 * Character shape record made of five array-backed holders, flag bits, a revision number and five
 * HwpNumber values. The constructor allocates every holder and gives each backing array seven
 * slots. clone builds a fresh CharShape and copies array contents and scalar values into that
 * object's own holders, so the two objects share no arrays.
 */
package document.style;

import app.bridge.BridgeHandler;
import app.delegate.MultiHandler;
import app.delegate.TypedDelegate;
import app.dispatch.DelegateHandler;
import binary.BinaryBlock;
import bitfield.BitFlags;
import hwpvalues.HwpNumber;

public final class CharShape {
    public int revision;
    public final BitFlags flags;
    public final TypedDelegate values2;
    public final MultiHandler values1;
    public final BridgeHandler values4;
    public final DelegateHandler values3;
    public final BinaryBlock valueMap1;
    public final HwpNumber values5;
    public final HwpNumber values6;
    public final HwpNumber values7;
    public final HwpNumber values8;
    public final HwpNumber values9;

    @Override
    public final Object clone() {
        CharShape charShape = new CharShape();
        int[] iArr = (int[]) this.values1.target;
        // arraycopy uses the source array's length; both sides hold the seven-slot arrays from the
        // constructor, so lengths match unless a holder's array is swapped for a longer one, which
        // would throw.
        System.arraycopy(iArr, 0, (int[]) charShape.values1.target, 0, iArr.length);
        short[] sArr = (short[]) this.values2.getTarget();
        System.arraycopy(sArr, 0, (short[]) charShape.values2.getTarget(), 0, sArr.length);
        byte[] bArr = this.valueMap1.data;
        System.arraycopy(bArr, 0, charShape.valueMap1.data, 0, bArr.length);
        short[] sArr2 = (short[]) this.values3.target;
        System.arraycopy(sArr2, 0, (short[]) charShape.values3.target, 0, sArr2.length);
        byte[] bArr2 = (byte[]) this.values4.delegate;
        System.arraycopy(bArr2, 0, (byte[]) charShape.values4.delegate, 0, bArr2.length);
        // Scalars and flag bits are copied by value into the clone's own holders. The HwpNumber
        // and BitFlags objects themselves are never shared.
        charShape.revision = this.revision;
        long bits = this.flags.bits;
        charShape.flags.bits = bits;
        long value5 = this.values5.value;
        charShape.values5.value = value5;
        long value6 = this.values6.value;
        charShape.values6.value = value6;
        long value7 = this.values7.value;
        charShape.values7.value = value7;
        charShape.values8.value = this.values8.value;
        long value9 = this.values9.value;
        charShape.values9.value = value9;
        return charShape;
    }

    /**
     * Every holder gets its own array here; clone depends on these arrays already existing, since
     * it copies into them rather than allocating new ones.
     */
    public CharShape() {
        this.values1 = new MultiHandler(20, false);
        this.values2 = new TypedDelegate(19, false);
        this.valueMap1 = new BinaryBlock();
        this.values3 = new DelegateHandler();
        this.values4 = new BridgeHandler(23);
        this.flags = new BitFlags(2);
        this.values5 = new HwpNumber();
        this.values6 = new HwpNumber();
        this.values7 = new HwpNumber();
        this.values8 = new HwpNumber();
        this.values9 = new HwpNumber();
        // Seven entries each, and the element types match what clone casts them to: int, short,
        // byte, short, byte, in that order.
        this.values1.target = new int[7];
        this.values2.setTarget(new short[7]);
        this.valueMap1.data = new byte[7];
        this.values3.target = new short[7];
        this.values4.delegate = new byte[7];
    }
}
