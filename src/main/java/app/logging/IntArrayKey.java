/*
 * Mutable key wrapping an int array and a used length, so only the first len_ elements count for
 * equality and hashing; entries past len_ are ignored.
 */
package app.logging;

public final class IntArrayKey {
    public int[] array_;
    public int len_;

    @Override
    public final boolean equals(Object obj) {
        boolean z = false;
        boolean z2 = true;
        if (this != obj) {
            if (obj == null || obj.getClass() != IntArrayKey.class) {
                z2 = false;
            } else if (((IntArrayKey) obj).len_ != this.len_) {
                z2 = false;
            } else {
                // Stops at the first mismatch; both arrays must hold at least len_ elements, or
                // indexing fails.
                for (int i = 0; z2 && i < this.len_; i++) {
                    if (this.array_[i] == ((IntArrayKey) obj).array_[i]) {
                        z = true;
                    } else {
                        z = false;
                    }
                    z2 = z;
                }
            }
        }
        return z2;
    }

    @Override
    public final int hashCode() {
        // Polynomial hash over the used prefix: {1, 2} with len_ 2 gives 1*31 + 2 = 33, and len_ 0
        // gives 0.
        int i = 0;
        for (int i2 = 0; i2 < this.len_; i2++) {
            i = (i * 31) + this.array_[i2];
        }
        return i;
    }
}
