package tabindicator;

/** Rotation helper held by TextBoundsController; its rotation snapping works through rotation.AngleSnap. */
public final class RotationHelper {
}
