/*
 * Sized as a NormalSpaceSpan; zeroes NormalSpaceSpans later on its line.
 */
package text.span;

public final class SpaceBlockerSpan extends NormalSpaceSpan
{
    public SpaceBlockerSpan(float position)
    {
        super(position);
    }
}
