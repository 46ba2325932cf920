/*
 * Holds shared prime field instances for characteristic 2 and characteristic 3.
 */
package app.crypto.field;

import java.math.BigInteger;

public abstract class StandardFields
{
    public static final PrimeField binaryField = new PrimeField(BigInteger.valueOf(2));

    public static final PrimeField ternaryField = new PrimeField(BigInteger.valueOf(3));

}
