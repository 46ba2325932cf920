/*
 * Maps each ToolMode ordinal to a small case number for switches over the mode. Seven modes get
 * numbers 1 to 7, from EDIT through PAGES. Any other mode keeps the array default of 0. The table
 * is filled once when the class initializes and is shared through a static field.
 */
package app.toolbar;

import app.model.ToolMode;

/**
 * Ordinal lookup table for switches over {@link ToolMode}.
 */
public abstract class ToolModeSwitchMap {
    /**
     * Sized from ToolMode.values(), so every ordinal present when the class loads has a slot.
     */
    public static final int[] $SwitchMap$app$model2$ToolMode = new int[ToolMode.values().length];

    static {
        // Each entry is guarded by its own catch, so if one constant is absent from ToolMode at
        // runtime only that entry is skipped and the rest still load.
        try {
            $SwitchMap$app$model2$ToolMode[ToolMode.EDIT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$model2$ToolMode[ToolMode.COMMENT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$model2$ToolMode[ToolMode.MARKUP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$model2$ToolMode[ToolMode.DRAW.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$model2$ToolMode[ToolMode.SIGN.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$model2$ToolMode[ToolMode.FORMS.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$model2$ToolMode[ToolMode.PAGES.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
