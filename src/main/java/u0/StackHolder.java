package u0;

import java.util.ArrayDeque;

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

    /** Empties one of the two stacks. */
    public final synchronized void clear(ArrayDeque stack) {
        stack.clear();
    }
}
