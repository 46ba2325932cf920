package outline;

/**
 * Owner of an OutlinePanel. A row tap (ToolClickListener kind 3) reaches the panel's owner
 * through it.
 */
public interface OutlineListener {
}
