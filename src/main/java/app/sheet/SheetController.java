/*
 * Interface for toggling cancel and setting a DismissReason option.
 */
package app.sheet;

public interface SheetController {
    void setCancelEnabled(boolean enabled);
    void setOption(DismissReason option);
}
