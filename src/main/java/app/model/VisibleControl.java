package app.model;

/**
 * Marks a ui.controls.AbstractControl that is shown on screen: only such a control counts as
 * visible and supports its state fields.
 */
public interface VisibleControl {
}
