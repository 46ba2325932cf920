/*
 * clone returns a new instance without calling super.clone, since the class has no fields to copy.
 */
package hwpx.util;

public final class CloneMarker {

    @Override
    public final Object clone() {
        return new CloneMarker();
    }

}
