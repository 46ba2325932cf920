package app.crypto.curve;

import fonts.FontRegistry;

import sizing.SizeParams;

import hints.HintPanel;

public abstract class CurveFactory
{

    public static final FontRegistry random = new FontRegistry();

    /**
     * Every panel created here shares the one static random instance.
     */
    public static HintPanel create(final int size, final CurveField field)
    {
        final SizeParams curve = new SizeParams(size);
        return new HintPanel(curve, field, random);
    }

}
