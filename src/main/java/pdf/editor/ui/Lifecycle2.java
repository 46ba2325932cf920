package pdf.editor.ui;

/**
 * Contract for objects that can be started and stopped.
 */
public interface Lifecycle2
{
    void start();
    void stop();
}
