/*
 * Int array map key where only the first length entries count; equals compares length, then those
 * entries in order.
 */
package app.util.bytes;

/**
 * A hashable IntArray Key Object.
 */
public final class IntArrayKey {
    public int[] values;
    public int length;

    @Override
    public boolean equals(final Object obj) {
        boolean eq = this == obj;

        if (!eq && (obj != null) && (obj.getClass() == IntArrayKey.class)) {
            final IntArrayKey ia = (IntArrayKey)obj;
            eq = ia.length == this.length;
            for (int i = 0, k = this.length; eq && (i < k); i++) {
                eq = (this.values[i] == ia.values[i]);
            }
        }
        return eq;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        for (int i = 0; i < this.length; i++) {
            // For values {1, 2} and length 2: 31*0+1 = 1, then 31*1+2 = 33.
            hash = (31 * hash) + this.values[i];
        }
        return hash;
    }
}
