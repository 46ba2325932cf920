package tabindicator;

/** The best snap found so far on one axis: its guide position, edge kind and distance. */
public final class SnapCandidate {
    public boolean found;
    public float position = Float.NaN;
    public int edge;
    public float distance = Float.MAX_VALUE;
}
