package xmss;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.pqc.crypto.xmss.XMSSUtil;

/**
 * The keyed hash functions of RFC 8391 (section 5.1): toByte(type, n) || key || input through the
 * digest. Type 0 is F, 1 is H, 2 is H_msg and 3 is PRF.
 */
public final class KeyedHash {
    public final int digestSize;
    private final Digest digest;

    public KeyedHash(int digestSize, Digest digest) {
        this.digestSize = digestSize;
        this.digest = digest;
    }

    public byte[] hash(int type, byte[] key, byte[] input) {
        byte[] prefix = XMSSUtil.toBytesBigEndian(type, digestSize);
        digest.update(prefix, 0, prefix.length);
        digest.update(key, 0, key.length);
        digest.update(input, 0, input.length);
        byte[] out = new byte[digestSize];
        digest.doFinal(out, 0);
        return out;
    }

    public byte[] prf(byte[] key, byte[] address) {
        if (key.length != digestSize) {
            throw new IllegalArgumentException("wrong key length");
        }
        if (address.length != 32) {
            throw new IllegalArgumentException("wrong address length");
        }
        return hash(3, key, address);
    }
}
