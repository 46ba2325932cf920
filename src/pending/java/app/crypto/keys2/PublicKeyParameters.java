package app.crypto.keys2;

import params.AsymmetricKeyParameters;
import keyparts.PublicPair;
import util.ByteArrays;

public final class PublicKeyParameters extends AsymmetricKeyParameters
{
    public final PublicPair publicPoint;

    public PublicKeyParameters(final DomainParameters pp, final byte[] rawData)
    {
        super(false, pp);
        final int size = pp.settings.getSize();

        // The encoding is two size-byte halves, for the first and second public parts. For
        // example, size 32 needs 64 bytes.
        if (rawData.length != 2 * size)
        {
            throw new IllegalArgumentException("public key encoding does not match parameters");
        }
        publicPoint = new PublicPair(ByteArrays.copyRange(rawData, 0, size), ByteArrays.copyRange(rawData, size, 2 * size));
    }
}
