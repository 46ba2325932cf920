package app.input;

import android.view.KeyEvent;

/** Takes the key events that KeyEnterListener passes on for its other kinds. */
public interface KeyEventHandler {
    boolean handleKey(int keyCode, KeyEvent event);
}
