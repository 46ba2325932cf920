/*
 * Groups one instance each of five tool state objects; the final fields tie each instance to this
 * holder's lifetime.
 */
package app.tools;

import common.FontRegistry;

import pen.PenTool;

import app.state.TaskHolder;

import document.style.ParaShape;

import app.version.ToolState;

public final class ToolStates {

    public final ToolState tapState = new ToolState();
    public final ParaShape noteTool = new ParaShape();
    public final TaskHolder zoomState = new TaskHolder(2);
    public final PenTool penTool = new PenTool(1);
    public final FontRegistry highlightTool = new FontRegistry();
}
