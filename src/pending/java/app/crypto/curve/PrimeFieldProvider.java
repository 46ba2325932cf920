package app.crypto.curve;

/**
 * Implemented by objects that supply the CurvePrimeField they work over.
 */
public interface PrimeFieldProvider
{
    // Interface for Providing the Primefield
    CurvePrimeField getPrimeField();
}
