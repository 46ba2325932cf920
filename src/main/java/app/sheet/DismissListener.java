/*
 * Receives the reason once ChromeSheet.finish has torn a sheet down.
 */
package app.sheet;

public interface DismissListener {
    public void onDismissed(DismissReason reason);
}
