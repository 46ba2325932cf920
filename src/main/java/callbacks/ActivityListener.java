package callbacks;

/**
 * Marker of the holders that hand a DocumentActivity to a viewer as a listener; the viewer casts
 * the listener back to read the activity.
 */
public interface ActivityListener {
}
