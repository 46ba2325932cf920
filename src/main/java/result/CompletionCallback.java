package result;

/**
 * Told once whether a step that a mode was asked for (such as leaving it) went through.
 */
public interface CompletionCallback {
    void complete(boolean done);
}
