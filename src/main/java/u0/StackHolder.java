package u0;

import java.util.ArrayDeque;

/**
 * The undo and redo stacks of the page edit history, and the listener told of their changes.
 */
public final class StackHolder {
    public ArrayDeque undoStack;
    public ArrayDeque redoStack;
    public Object listener;

    /** Empties one of the two stacks. */
    public final synchronized void clear(ArrayDeque stack) {
        stack.clear();
    }
}
