package org.scilab.forge.jlatexmath;

// Builds arrows stretched to a given width.
public abstract class z2_2 {

    public static final f2_2 a = f2_2.m("minus");
    public static final f2_2 b = f2_2.m("leftarrow");
    public static final f2_2 c = f2_2.m("rightarrow");

    public static h_2 a(boolean left, i2_2 env, float width) {
        h_2 arrow = (left ? b : c).c(env);
        float h     = arrow.e;
        float d     = arrow.f;
        float minW  = arrow.d;

        if (width <= minW) {
            arrow.f = d / 2;
            return arrow;
        }

        h_2 box = a.c(env);
        box.e = 0;
        box.f = 0;

        h_2 kern = new e2_2(5, -4f, 0).c(env);
        float boxW = box.d;
        float kernW = kern.d;

        float minSumW  = boxW + kernW;
        float arrowW   = minW + kernW;
        float curSum   = 0;

        l0 result = new l0(null, null, 0);

        // Adds whole minus-and-kern pairs, leaving at most minSumW for the scaled piece.
        while (curSum < width - arrowW - minSumW) {
            result.b(box);
            result.b(kern);
            curSum += minSumW;
        }

        // With width 30, minW 10, boxW 8, kern -4: five pairs give curSum 20, so scale is
        // (30-6-20)/8 = 0.5.
        float scale = (width - arrowW - curSum) / boxW;
        kernW = 2 * -scale;
        kern = new e2_2(5, kernW, 0).c(env);
        result.b(kern);
        result.b(new z1_2(a.c(env), scale, 1));
        if (left) {
            // Both go in at index 0, so the arrow ends up before this kern.
            result.a(0, new e2_2(5, -3.5f, 0).c(env));
            result.a(0, arrow);
        } else {
            result.b(new e2_2(5, kernW - 2, 0).c(env));
            result.b(arrow);
        }
        result.f = d / 2;
        result.e = h;
        return result;
    }

}
