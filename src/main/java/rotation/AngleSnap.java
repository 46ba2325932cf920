package rotation;

/** A rotation angle in degrees, either snapped to a step or left as measured. */
public final class AngleSnap {
    public final float degrees;

    public AngleSnap(float degrees) {
        this.degrees = degrees;
    }
}
