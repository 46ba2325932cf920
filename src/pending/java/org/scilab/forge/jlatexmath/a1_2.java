package org.scilab.forge.jlatexmath;

public final class a1_2 extends y1_2 {

    public float g;

    @Override
    public final h_2 c(i2_2 env) {
        // The change is made on a copy so env keeps its value. With g=20 and copy.i=10, ratio=2.0
        // on both axes.
        i2_2 copy = env.a();
        double ratio = g / copy.i;
        copy.i = g;
        return new z1_2(d.c(copy), ratio, ratio);
    }

    public a1_2(d_2 comment, double sx, double sy) {
        super(comment, sx, sy);
    }
}
