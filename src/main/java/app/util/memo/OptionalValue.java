/*
 * Base for an optional value: subclasses report whether it is present and return the held object.
 */
package app.util.memo;

import java.io.Serializable;

public abstract class OptionalValue implements Serializable {
    private static final long serialVersionUID = 0;

    public abstract Object get();

    public abstract boolean isPresent();
}
