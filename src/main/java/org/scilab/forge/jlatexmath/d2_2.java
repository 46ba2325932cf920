package org.scilab.forge.jlatexmath;

/**
 * Converts one unit of length to pixels in the given environment (as SpaceAtom's unit table).
 */
public interface d2_2 {

    float k(TeXEnvironment env);
}
