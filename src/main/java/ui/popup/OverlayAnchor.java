/*
 * Lists three named anchor values that AnchorPath pairs with path segments.
 */
package ui.popup;

public enum OverlayAnchor {

	PARENT_VIEW,

	OBSTRUCTION_VIEW,

	UNDERLYING_VIEW,

}
