package org.scilab.forge.jlatexmath;

public final class FixedScaleAtom extends ScaleAtom {

    public float scaleFactor;

    @Override
    public final Box createBox(TeXEnvironment env) {
        // The change is made on a copy so env keeps its value. With scaleFactor=20 and copy.i=10, ratio=2.0
        // on both axes.
        TeXEnvironment copy = env.copy();
        double ratio = scaleFactor / copy.getScaleFactor();
        copy.setScaleFactor(scaleFactor);
        return new ScaledBox(base.createBox(copy), ratio, ratio);
    }

    public FixedScaleAtom(Atom base, double sx, double sy) {
        super(base, sx, sy);
    }
}
