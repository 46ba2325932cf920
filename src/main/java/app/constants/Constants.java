/*
 * Two integer state codes and one shared instance; nothing else can construct it.
 */
package app.constants;

public final class Constants {
    public static final Constants INSTANCE = new Constants();

    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;

    private Constants() {
    }
}
