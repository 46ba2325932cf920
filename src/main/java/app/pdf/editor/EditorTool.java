/*
 * Editing modes the editor can select: viewing, erasing, ink, shapes, text markup, redaction,
 * copying, signing, content editing and form fields.
 */
package app.pdf.editor;

public enum EditorTool {
    View,
    Eraser,
    Ink,
    ShapeSquare,
    ShapeCircle,
    ShapeLine,
    Highlight,
    AreaHighlight,
    TextHighlight,
    Underline,
    StrikeOut,
    RedactText,
    RedactArea,
    RedactEraser,
    CopyText,
    VirtualSignature,
    EditText,
    EditImage,
    FormText,
    FormCheckbox,
    FormRadio,
    FormDropdown,
    FormSignature
}
