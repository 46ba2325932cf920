/*
 * Declares a start and stop pair for components that can be started and stopped.
 */
package pdf.editor.ui;

public interface Startable
{
    void start();
    void stop();
}
