/*
 * Pairs a boolean flag with an int index, both fixed at construction.
 */
package app.match;

public final class FlaggedIndex
{
    public final boolean enabled;
    public final int index;

    public FlaggedIndex(boolean enabled, int index)
    {
        this.enabled = enabled;
        this.index = index;
    }
}
