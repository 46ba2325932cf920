/*
 * Callback that receives either a single int or a start and end pair.
 */
package app.callback;

public interface IntCallback {
    void onValue(int value);
    void onRange(int start, int end);
}
