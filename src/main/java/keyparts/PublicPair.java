package keyparts;

/** The public part of an SLH-DSA (SPHINCS+) key: its seed and root, n bytes each. */
public final class PublicPair {
    public final byte[] first;
    public final byte[] second;

    public PublicPair(byte[] seed, byte[] root) {
        this.first = seed;
        this.second = root;
    }
}
