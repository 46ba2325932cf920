package app.crypto.field;

import java.math.BigInteger;

/**
 * Implemented by prime fields and by extension fields built over another field.
 */
public interface Field
{
    // characteristic of the field
    BigInteger getCharacteristic();

    // 1 for prime fields and n for extension Fields (with the side condition of the generating polynomial to be of degree n)
    int getDimension();
}
