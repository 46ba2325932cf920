/*
 * Pairs two CallbackHubs, each created with 10, whose targets must hold double arrays. clone gives
 * the copy its own duplicates of both arrays, so its values change independently.
 */
package math.matrix;

import app.callbacks.CallbackHub;

public final class PairedVectors {
    public final CallbackHub vectorA;
    public final CallbackHub vectorB;

    public PairedVectors() {
        this.vectorA = new CallbackHub(10);
        this.vectorB = new CallbackHub(10);
    }

    @Override
    public final Object clone() {
        PairedVectors vectors = new PairedVectors();

        double[] valuesA = ((double[]) this.vectorA.target).clone();
        vectors.vectorA.target = valuesA;

        double[] valuesB = ((double[]) this.vectorB.target).clone();
        vectors.vectorB.target = valuesB;

        return vectors;
    }
}
