/*
 * Describes a field built over a base field by a reduction polynomial. It takes its characteristic
 * from the base, multiplies the base dimension by the polynomial's degree, and compares by base
 * and polynomial.
 */
package app.crypto.field;

import java.math.BigInteger;

public final class ExtensionField implements Field
{
    public final Field base;

    // exponents of the reduction polynomial, the last one being its degree
    public final Exponents reduction;

    public ExtensionField(final Field base, final Exponents reduction)
    {
        this.base = base;
        this.reduction = reduction;
    }

    @Override
    public final boolean equals(final Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof ExtensionField))
        {
            return false;
        }
        final ExtensionField e = (ExtensionField) o;
        // Both parts must match, so the same polynomial over two different base fields gives
        // unequal fields.
        return base.equals(e.base) && reduction.equals(e.reduction);
    }

    @Override
    public final BigInteger getCharacteristic()
    {
        return base.getCharacteristic();
    }

    @Override
    public final int getDimension()
    {
        // The degree is the last exponent. For example, a base of dimension 1 with exponents {0,
        // 1, 4} gives 1 * 4 = 4, and that field over a base of dimension 2 gives 8.
        return base.getDimension() * reduction.exponents[reduction.exponents.length - 1];
    }

    @Override
    public final int hashCode()
    {
        // The reduction hash is rotated 16 bits so that equal base and reduction hashes do not
        // cancel to zero under XOR.
        return base.hashCode() ^ Integer.rotateLeft(reduction.hashCode(), 16);
    }
}
