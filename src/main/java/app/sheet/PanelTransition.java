/*
 * Panel phases: settled Show and Dismiss, plus the ongoing Showing and Dismissing.
 */
package app.sheet;

public enum PanelTransition {
    Show, Showing, Dismiss, Dismissing;
}
