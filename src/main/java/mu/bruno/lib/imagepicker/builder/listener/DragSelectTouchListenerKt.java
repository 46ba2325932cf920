/*
 * Declares an empty class that holds no state or behavior.
 */
package mu.bruno.lib.imagepicker.builder.listener;

public final class DragSelectTouchListenerKt {
}
