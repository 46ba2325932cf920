package xmss;

/** Mutable fields of a {@link HashAddress}; unset fields stay 0. */
public final class HashAddressBuilder {
    public final int type;
    public int layer;
    public long tree;
    public int ots;
    public int chain;
    public int hash;
    public int keyAndMask;

    public HashAddressBuilder(int type) {
        this.type = type;
    }
}
