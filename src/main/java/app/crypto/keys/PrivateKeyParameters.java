/*
 * SLH-DSA private key parameters made of four n-byte blocks, where n comes from the parameter set.
 * The first two blocks form a PrivatePair and the last two form a PublicPair. They can be parsed
 * from one raw array or given separately, and getEncoded joins them back together.
 */
package app.crypto.keys;

import org.bouncycastle.crypto.params.SLHDSAKeyParameters;
import org.bouncycastle.crypto.params.SLHDSAParameters;
import keyparts.PrivatePair;
import keyparts.PublicPair;
import util.ByteArrays;

public final class PrivateKeyParameters extends SLHDSAKeyParameters
{
    public final PrivatePair firstPart;
    public final PublicPair secondPart;

    public PrivateKeyParameters(final SLHDSAParameters pp, final byte[] rawData)
    {
        super(true, pp);

        final int size = pp.getN();

        // Exactly four blocks of n bytes are required. For example, n = 16 needs 64 bytes, and 63
        // or 65 bytes is rejected.
        if (rawData.length != 4 * size)
        {
            throw new IllegalArgumentException("private key encoding does not match parameters");
        }

        // Block layout: [0, n) and [n, 2n) go to the private pair, and [2n, 3n) and [3n, 4n) go to
        // the public pair.
        firstPart = new PrivatePair(ByteArrays.copyRange(rawData, 0, size),
            ByteArrays.copyRange(rawData, size, 2 * size));
        secondPart = new PublicPair(ByteArrays.copyRange(rawData, 2 * size, 3 * size),
            ByteArrays.copyRange(rawData, 3 * size, 4 * size));
    }

    public PrivateKeyParameters(final SLHDSAParameters pp, final byte[] x, final byte[] chainCode, final byte[] xPart,
            final byte[] yPart)
    {
        // Unlike the raw-data constructor, this one checks no block lengths.
        super(true, pp);

        firstPart = new PrivatePair(x, chainCode);
        secondPart = new PublicPair(xPart, yPart);
    }

    public final byte[] getEncoded()
    {
        // The blocks are joined in the same order that the raw-data constructor reads them.
        final byte[][] allByteArrays = { firstPart.first, firstPart.second, secondPart.first, secondPart.second };
        return ByteArrays.concatenate(allByteArrays);
    }
}
