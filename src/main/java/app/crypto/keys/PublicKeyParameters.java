/*
 * SLH-DSA public key parameters parsed from a raw array of exactly two n-byte blocks, which become
 * the two halves of a PublicPair.
 */
package app.crypto.keys;

import org.bouncycastle.crypto.params.SLHDSAKeyParameters;
import org.bouncycastle.crypto.params.SLHDSAParameters;
import keyparts.PublicPair;
import util.ByteArrays;

public final class PublicKeyParameters extends SLHDSAKeyParameters
{
    public final PublicPair publicPoint;

    public PublicKeyParameters(final SLHDSAParameters pp, final byte[] rawData)
    {
        super(false, pp);
        final int size = pp.getN();

        // For example, n = 32 requires exactly 64 bytes, and any other length is rejected before
        // any copy is made.
        if (rawData.length != 2 * size)
        {
            throw new IllegalArgumentException("public key encoding does not match parameters");
        }
        publicPoint = new PublicPair(ByteArrays.copyRange(rawData, 0, size), ByteArrays.copyRange(rawData, size, 2 * size));
    }
}
