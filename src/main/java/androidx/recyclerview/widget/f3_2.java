package androidx.recyclerview.widget;

/**
 * The app's arc geometry of a shape.ArcShape, under this name: a is the arc type (2 draws a wedge
 * through the centre), b and c the vector to the arc's start, d and e the vector to its end.
 */
public final class f3_2 {
    public int a;
    public int b;
    public int c;
    public int d;
    public int e;
}
