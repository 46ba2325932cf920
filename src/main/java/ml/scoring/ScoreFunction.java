/*
 * Contract for evaluating a double array at an index, paired with a per-index support query.
 */
package ml.scoring;

public interface ScoreFunction {
    double evaluate(double[] dArr, int i);

    boolean isSupported(int i);
}
