package app.fragments;

/**
 * A screen part that reloads what it shows on request; ConsumerDispatcher kind 13 calls refresh
 * on the one that it is handed.
 */
public interface Refresher {
    void refresh();
}
