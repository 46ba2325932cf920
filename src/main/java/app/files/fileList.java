package app.files;

import androidx.appcompat.view.ContextThemeWrapper;

/**
 * What app.async.DelayedCall hands its screen to when it runs, later than it was made: handle
 * does the deferred work in that screen's context.
 */
public interface fileList {
    void handle(ContextThemeWrapper host);
}
