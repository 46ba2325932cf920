package app.revenue;

import annotation.ToolType;

import app.forms.FieldType;
import app.forms.FormField;
import app.forms.FormFieldBounds;
import app.pdf.editor.SheetOpener;

/**
 * Static helpers that the app's classes call by this name.
 */
public final class NativeLookup {

    /**
     * The form field of a widget that the form manager lists on the page, or null when the widget
     * has no rectangle. The widget's flags go in maxLength, as FormFieldEditor reads them.
     */
    public static FormField toFormField(int pageIndex, SheetOpener widget) {
        if (widget == null || widget.rect == null) {
            return null;
        }
        return new FormField(pageIndex, widget.id, FieldType.fromPdfWidgetType(widget.type),
                new FormFieldBounds(widget.rect.left, widget.rect.top, widget.rect.right, widget.rect.bottom),
                widget.name, widget.value, widget.label,
                widget.options != null ? widget.options : new String[0], widget.readOnly,
                (widget.flags & 2) != 0, (widget.flags & 0x1000) != 0, widget.flags, widget.signed);
    }

    /**
     * Whether the property pill offers opacity for a tool: only the highlights are drawn
     * see-through (their opacity); underline, strike-out, ink and shapes stay opaque.
     */
    public static boolean supportsOpacity(ToolType toolType) {
        return toolType == ToolType.HIGHLIGHT || toolType == ToolType.AREA_HIGHLIGHT
                || toolType == ToolType.TEXT_HIGHLIGHT;
    }

    /**
     * The app's string table lookup, held by its native bridge library (see bridge.Bridge). That
     * library is not part of this build.
     */
    public static native String decode(byte[] data, byte[] key);
}
