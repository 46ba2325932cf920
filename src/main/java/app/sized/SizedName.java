/*
 * Immutable pair of a name and a long size; the constructor takes the name first.
 */
package app.sized;

public final class SizedName {
    public final long size;
    public final String name;

    public SizedName(String name, long size) {
        this.name = name;
        this.size = size;
    }
}
