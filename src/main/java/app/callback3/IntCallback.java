package app.callback3;

public interface IntCallback {
    void onValue(int value);
    void onRange(int start, int end);
}
