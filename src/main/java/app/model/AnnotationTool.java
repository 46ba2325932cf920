package app.model;

/**
 * The sub-mode of the document screen's edit mode (DocumentModeController.subMode): VIEW reads,
 * EDIT_PDF edits text and images, IMAGE_CROP crops the selected image, PAGES organises pages.
 */
public enum AnnotationTool {
    VIEW,
    EDIT_PDF,
    IMAGE_CROP,
    PAGES
}
