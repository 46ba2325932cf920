package org.scilab.forge.jlatexmath;

public final class z_2 extends n {
    public final m e;

    public z_2(m e) {
        this.e = e;
    }

    @Override
    public final h_2 c(i2_2 env) {
        // env.d must be an r_2, or the cast throws ClassCastException.
        j_2 ci = ((r_2) env.d).f(e, env.c);
        return new l_2(ci);
    }

    @Override
    public final m j(j2_2 fu) {
        return e;
    }
}
