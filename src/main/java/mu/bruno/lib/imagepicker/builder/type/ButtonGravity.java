package mu.bruno.lib.imagepicker.builder.type;

/** Where the picker's done button sits: in the top bar or at the bottom of the screen. */
public enum ButtonGravity {
    TOP,
    BOTTOM
}
