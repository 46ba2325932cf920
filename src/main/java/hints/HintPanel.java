package hints;

import java.security.SecureRandom;

import app.crypto.field.Field;
import sizing.SizeParams;

/**
 * What app.crypto.curve.CurveFactory creates: a curve size, the field it works over, and the
 * random source that CurveFactory shares between all panels.
 */
public final class HintPanel {
    public final SizeParams curve;
    public final Field field;
    public final SecureRandom random;

    public HintPanel(SizeParams curve, Field field, SecureRandom random) {
        this.curve = curve;
        this.field = field;
        this.random = random;
    }
}
