package org.scilab.forge.jlatexmath;

/**
 * Converts one unit of length to pixels in the given environment (as SpaceAtom's unit table).
 */
public interface UnitConversion {

    float getPixelConversion(TeXEnvironment env);
}
