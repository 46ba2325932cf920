/*
 * Keeps an ordered list of entries and finds a class's handler as the first entry whose type is
 * that class or one of its supertypes. copyFrom adds deep copies of another registry's entries and
 * treats them as LayoutNode objects, and LayoutNode relies on it when copying its attributes.
 */
package office.tree;

import handler.TypeHandler;

import java.util.ArrayList;

import registry.HandlerEntry;

public final class HandlerRegistry {
    public final ArrayList entries;

    /**
     * Both branches create the same empty list, so the argument has no effect on the result.
     */
    public HandlerRegistry(int i) {
        switch (i) {
            case 1:
                this.entries = new ArrayList();
                return;
            default:
                this.entries = new ArrayList();
                return;
        }
    }

    public synchronized TypeHandler findHandler(Class cls) {
        try {
            ArrayList arrayList = this.entries;
            int size = arrayList.size();
            int i = 0;
            while (true) {
                if (i >= size) {
                    break;
                }
                HandlerEntry entry = (HandlerEntry) arrayList.get(i);
                // The first match wins, so earlier entries take precedence; an Object entry placed
                // before a String entry also catches String.
                if (entry.type.isAssignableFrom(cls)) {
                    return entry.handler;
                }
                i++;
            }
            // No assignable entry gives null.
            return null;
        } catch (Throwable th) {
            throw th;
        }
    }

    public void copyFrom(HandlerRegistry handlerRegistry) {
        // getClass throws NullPointerException on a null source before anything is copied.
        handlerRegistry.getClass();
        ArrayList arrayList = handlerRegistry.entries;
        int size = arrayList.size();
        int i = 0;
        while (i < size) {
            Object item = arrayList.get(i);
            i++;
            LayoutNode layoutNode = (LayoutNode) item;
            layoutNode.getClass();
            LayoutNode layoutNode2 = new LayoutNode();
            layoutNode2.copyFrom(layoutNode);
            // Copies are added at the end, so entries already here stay and come first.
            this.entries.add(layoutNode2);
        }
    }
}
