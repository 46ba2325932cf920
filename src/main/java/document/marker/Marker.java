/*
 * Stateless marker; clone returns a new Marker instead of calling super.clone.
 */
package document.marker;

public final class Marker {

    @Override
    public final Object clone() {
        return new Marker();
    }
}
