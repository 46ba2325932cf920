/*
 * Builds a horizontal box by chaining minus signs, overlapped by negative kerns, beside an arrow
 * symbol, stretching the last minus so the total reaches the requested width.
 */
package org.scilab.forge.jlatexmath;

// Builds arrows stretched to a given width.
public abstract class StretchedArrowFactory {

    public static final SymbolAtom MINUS = SymbolAtom.get("minus");
    public static final SymbolAtom LEFT_ARROW = SymbolAtom.get("leftarrow");
    public static final SymbolAtom RIGHT_ARROW = SymbolAtom.get("rightarrow");

    public static Box create(boolean left, TeXEnvironment env, float width) {
        Box arrow = (left ? LEFT_ARROW : RIGHT_ARROW).createBox(env);
        float h     = arrow.height;
        float d     = arrow.depth;
        float minW  = arrow.width;

        // When the requested width fits within the arrow's natural width, the bare arrow is
        // returned with its depth halved.
        if (width <= minW) {
            arrow.depth = d / 2;
            return arrow;
        }

        Box box = MINUS.createBox(env);
        // Zero height and depth keep the minus segments from adding vertical size to the result.
        box.height = 0;
        box.depth = 0;

        Box kern = new SpaceAtom(TeXConstants.UNIT_MU, -4f, 0, 0).createBox(env);
        float boxW = box.width;
        float kernW = kern.width;

        float minSumW  = boxW + kernW;
        float arrowW   = minW + kernW;
        float curSum   = 0;

        HorizontalBox result = new HorizontalBox(null, null);

        // Adds full minus-plus-kern pairs while another whole pair still fits beside the arrow.
        while (curSum < width - arrowW - minSumW) {
            result.add(box);
            result.add(kern);
            curSum += minSumW;
        }

        // The last minus is scaled to fill what is left, e.g. 6 units left with a minus 8 wide
        // gives scale 0.75.
        float scale = (width - arrowW - curSum) / boxW;
        kernW = 2 * -scale;
        kern = new SpaceAtom(TeXConstants.UNIT_MU, kernW, 0, 0).createBox(env);
        result.add(kern);
        result.add(new ScaledBox(MINUS.createBox(env), scale, 1));
        // A left arrow goes first with a -3.5 mu kern; a right arrow goes last after a kern of
        // kernW - 2 mu.
        if (left) {
            result.add(0, new SpaceAtom(TeXConstants.UNIT_MU, -3.5f, 0, 0).createBox(env));
            result.add(0, arrow);
        } else {
            result.add(new SpaceAtom(TeXConstants.UNIT_MU, kernW - 2, 0, 0).createBox(env));
            result.add(arrow);
        }
        // Same halved depth as the short-arrow case above.
        result.depth = d / 2;
        result.height = h;
        return result;
    }

}
