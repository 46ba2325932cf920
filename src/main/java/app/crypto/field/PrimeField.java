/*
 * Represents a prime field by its characteristic alone: equality and hash both come from that
 * BigInteger, and the dimension is fixed at 1.
 */
package app.crypto.field;

import java.math.BigInteger;

public final class PrimeField implements Field
{

    public final BigInteger characteristic;

    public PrimeField(final BigInteger characteristic)
    {
        this.characteristic = characteristic;
    }

    @Override
    public final boolean equals(final Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof PrimeField))
        {
            return false;
        }
        final PrimeField p = (PrimeField) o;
        // Only the characteristic is compared, so two instances built from equal values are
        // interchangeable as map keys, in line with hashCode.
        return characteristic.equals(p.characteristic);
    }

    @Override
    public final BigInteger getCharacteristic()
    {
        return characteristic;
    }

    @Override
    public int getDimension()
    {
        // A prime field is its own base, so nested extension dimensions bottom out at this 1.
        return 1;
    }

    @Override
    public final int hashCode()
    {
        return characteristic.hashCode();
    }
}
