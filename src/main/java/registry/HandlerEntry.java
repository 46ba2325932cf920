package registry;

import handler.TypeHandler;

/** An entry of office.tree.HandlerRegistry: the class it serves, subclasses included, and its handler. */
public final class HandlerEntry {
    public final Class type;
    public final TypeHandler handler;

    public HandlerEntry(Class type, TypeHandler handler) {
        this.type = type;
        this.handler = handler;
    }
}
