/*
 * A mutable box for one String; both constructors leave it null.
 */
package app.security;

public final class Holder {
    public String value;

    public Holder() {
        this.value = null;
    }

    public Holder(int i) {
    }
}
