/*
 * Outcomes of a move toward a target; exactly two of the four count as reaching it.
 */
package navigation;

public enum MoveResult {

    MOVED_TO_TARGET,

    ALREADY_AT_TARGET,

    TARGET_NOT_REACHED,

    STATE_UNCERTAIN;

    /** Whether the target was reached. */
    public boolean targetReached() {
        return this == MOVED_TO_TARGET || this == ALREADY_AT_TARGET;
    }
}
