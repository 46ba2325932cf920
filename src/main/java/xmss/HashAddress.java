package xmss;

import org.bouncycastle.util.Pack;

/**
 * A WOTS+ hash address (RFC 8391, section 2.5): layer, tree, type, OTS key pair, chain, hash step
 * and key-and-mask, serialised big-endian into 32 bytes.
 */
public final class HashAddress {
    public final int layer;
    public final long tree;
    public final int type;
    public final int ots;
    public final int chain;
    public final int hash;
    public final int keyAndMask;

    public HashAddress(HashAddressBuilder builder) {
        this.layer = builder.layer;
        this.tree = builder.tree;
        this.type = builder.type;
        this.ots = builder.ots;
        this.chain = builder.chain;
        this.hash = builder.hash;
        this.keyAndMask = builder.keyAndMask;
    }

    public byte[] toByteArray() {
        byte[] out = new byte[32];
        Pack.intToBigEndian(layer, out, 0);
        Pack.longToBigEndian(tree, out, 4);
        Pack.intToBigEndian(type, out, 12);
        Pack.intToBigEndian(ots, out, 16);
        Pack.intToBigEndian(chain, out, 20);
        Pack.intToBigEndian(hash, out, 24);
        Pack.intToBigEndian(keyAndMask, out, 28);
        return out;
    }
}
