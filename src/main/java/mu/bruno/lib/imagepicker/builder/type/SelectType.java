package mu.bruno.lib.imagepicker.builder.type;

/** Whether the picker returns one item (start) or several (startMultiImage). */
public enum SelectType {
    SINGLE,
    MULTI
}
