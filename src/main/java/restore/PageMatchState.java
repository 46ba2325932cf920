/*
 * Plain enum of four constants with no fields or behavior.
 */
package restore;

public enum PageMatchState {
    RESTORED,
    PRESENT,
    ABSENT,
    AMBIGUOUS
}
