package app.crypto.curve;

import app.crypto.field.PrimeField;

/**
 * Implemented by objects that supply the PrimeField they work over.
 */
public interface PrimeFieldProvider
{
    // Interface for Providing the Primefield
    PrimeField getPrimeField();
}
