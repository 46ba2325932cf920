/*
 * Control record whose real1 bits RenderUtil reads for border and line checks. copyFrom copies the
 * bits, the four longs and the holder data, and gives real7 a separate array.
 */
package records;

import bitfield.BitFlags;

import chart.ControlKind;

import holders.ByteHolder;

public final class GsoRecord extends ControlRecord {
    public final BitFlags real1 = new BitFlags(0);
    public long real2;
    public long real3;
    public long real4;
    public long real5;
    public final ByteHolder real6 = new ByteHolder();
    public byte[] real7 = null;

    /**
     * Takes the type id from any ControlKind, while the no-argument constructor uses
     * ControlKind.Gso.
     */
    public GsoRecord(ControlKind type) {
        super(type.id);
    }

    public GsoRecord() {
        super(ControlKind.Gso.id);
    }

    @Override
    public final void copyFrom(ControlRecord source) {
        GsoRecord other = (GsoRecord) source;
        this.real1.bits = other.real1.bits;
        this.real2 = other.real2;
        this.real3 = other.real3;
        this.real4 = other.real4;
        this.real5 = other.real5;
        this.real6.data = other.real6.data;
        // real7 gets a fresh array of the same length, so writes to either record's array leave
        // the other alone; a null source array stays null.
        if (other.real7 != null) {
            this.real7 = new byte[other.real7.length];
            System.arraycopy(other.real7, 0, this.real7, 0, other.real7.length);
        } else {
            this.real7 = null;
        }
    }
}
