package app.model;

/** Two ints with a text label, such as a range and its name. */
public final class LabeledPair {

    public int first;
    public int second;
    public String label;
}
