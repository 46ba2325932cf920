package history;

import java.util.ArrayDeque;

import app.heartbeat.HeartBeatStore;
import app.match.FlaggedIndex;
import app.match.PageEditStep;

/**
 * The undo and redo stacks of the page edit history, and the listener told of their changes.
 */
public final class StackHolder {
    public ArrayDeque undoStack;
    public ArrayDeque redoStack;
    public Object listener;

    /** Records a new step on top of the undo stack; a new step drops what was undone before it. */
    public final synchronized void push(Object step) {
        undoStack.addLast(step);
        redoStack.clear();
    }

    /**
     * Reverses the last step on the document and moves it to the redo stack; a step that fails to
     * reverse goes back on top. The result holds whether it worked and the step's first page.
     */
    public final synchronized FlaggedIndex undoStep(HeartBeatStore document) {
        if (undoStack.isEmpty()) {
            return new FlaggedIndex(false, -1);
        }
        PageEditStep step = (PageEditStep) undoStack.removeLast();
        if (!step.matchesAlternate(document)) {
            undoStack.addLast(step);
            return new FlaggedIndex(false, -1);
        }
        redoStack.addLast(step);
        return new FlaggedIndex(true, step.getStart());
    }

    /** Empties one of the two stacks. */
    public final synchronized void clear(ArrayDeque stack) {
        stack.clear();
    }
}
