package viewer;

/** Taps, scrolls and the start of an interaction in a reader view, for the host's chrome. */
public interface ReadingInteractionListener {
    void onTap();

    void onScroll(float top, boolean down);

    void onInteractionStart();
}
