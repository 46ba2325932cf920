package app.adapter;

/**
 * Marks a list row holder whose root is a frame wrapping another view (FrameViewHolder).
 */
public interface FrameAware {
}
