/*
 * An immutable-by-copy wrapper around an int array, with value equality and a hash taken from the
 * array's contents.
 */
package app.crypto.field;

import java.util.Arrays;

public final class Exponents
{
    public final int[] exponents;

    public Exponents(final int[] exponents)
    {
        // The array is cloned here so that later writes to the caller's array cannot change this
        // object's equality or hash.
        this.exponents = exponents.clone();
    }

    @Override
    public final boolean equals(final Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof Exponents))
        {
            return false;
        }
        final Exponents e = (Exponents) o;
        return Arrays.equals(exponents, e.exponents);
    }

    @Override
    public final int hashCode()
    {
        return Arrays.hashCode(exponents);
    }
}
