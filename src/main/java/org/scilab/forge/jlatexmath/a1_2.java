package org.scilab.forge.jlatexmath;

public final class a1_2 extends ScaleAtom {

    public float g;

    @Override
    public final Box createBox(TeXEnvironment env) {
        // The change is made on a copy so env keeps its value. With g=20 and copy.i=10, ratio=2.0
        // on both axes.
        TeXEnvironment copy = env.copy();
        double ratio = g / copy.getScaleFactor();
        copy.setScaleFactor(g);
        return new ScaledBox(base.createBox(copy), ratio, ratio);
    }

    public a1_2(Atom comment, double sx, double sy) {
        super(comment, sx, sy);
    }
}
