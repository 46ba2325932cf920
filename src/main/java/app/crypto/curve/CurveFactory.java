/*
 * Builds a HintPanel from a SizeParams of the requested size and the given field, always passing
 * the one shared static SecureRandom.
 */
package app.crypto.curve;

import app.crypto.field.Field;

import java.security.SecureRandom;

import sizing.SizeParams;

import hints.HintPanel;

public abstract class CurveFactory
{

    public static final SecureRandom random = new SecureRandom();

    public static HintPanel create(final int size, final Field field)
    {
        final SizeParams curve = new SizeParams(size);
        return new HintPanel(curve, field, random);
    }

}
