package xmss;

import org.bouncycastle.crypto.Digest;

/**
 * WOTS+ parameters (RFC 8391, section 3.1.1): n is the digest size in bytes, w the Winternitz
 * parameter (16), and length = len1 + len2 the number of hash chains.
 */
public final class WotsParameters {
    public final Digest digest;
    public final int digestSize;
    public final int winternitz;
    public final int length;

    public WotsParameters(Digest digest) {
        if (digest == null) {
            throw new NullPointerException("digest == null");
        }
        this.digest = digest;
        this.digestSize = digest.getDigestSize();
        this.winternitz = 16;
        int logW = 31 - Integer.numberOfLeadingZeros(winternitz);
        int len1 = (int) Math.ceil((8.0 * digestSize) / logW);
        int len2 = (int) Math.floor((31 - Integer.numberOfLeadingZeros(len1 * (winternitz - 1))) / (double) logW) + 1;
        this.length = len1 + len2;
    }
}
