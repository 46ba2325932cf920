package app.annotation;

/**
 * The actions of the selection toolbar. The order is fixed: PageEditController.applyTool maps the
 * ordinals to SelectionActions.performMenuAction codes (EDIT 1, DUPLICATE 2, DELETE 3, ROTATE_LEFT
 * and ROTATE_RIGHT 4 and 5, BRING_TO_FRONT and SEND_TO_BACK 6 and 7, GEOMETRY 16, the aligns 8 to
 * 13, the distributes 14 and 15); INSPECT, LAYERS, CROP_IMAGE and REPLACE_IMAGE are handled by the
 * toolbar itself.
 */
public enum ToolAction {
    INSPECT,
    LAYERS,
    EDIT,
    DUPLICATE,
    DELETE,
    CROP_IMAGE,
    REPLACE_IMAGE,
    ROTATE_LEFT,
    ROTATE_RIGHT,
    BRING_TO_FRONT,
    SEND_TO_BACK,
    GEOMETRY,
    ALIGN_LEFT,
    ALIGN_CENTER,
    ALIGN_RIGHT,
    ALIGN_TOP,
    ALIGN_MIDDLE,
    ALIGN_BOTTOM,
    DISTRIBUTE_HORIZONTAL,
    DISTRIBUTE_VERTICAL
}
