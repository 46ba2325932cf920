/*
 * A ListenerContract implementation holding two mutable lists, observers and items.
 */
package app.listeners;

import java.util.ArrayList;

public final class ListenerRegistry implements ListenerContract {
    public final ArrayList observers = new ArrayList();
    public final ArrayList items = new ArrayList();
}
