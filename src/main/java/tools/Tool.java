/*
 * Enumerates the three tools a ToolBar can activate. Each ToolView is tagged with one of them.
 */
package tools;

public enum Tool {
   TEXT,
   AREA,
   ERASER;
}
