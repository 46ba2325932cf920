/*
 * Bridges a captured Function0 to View.OnClickListener for the sheets, image bar, quick bar,
 * ribbon, selection bar and table bar. The kind picks which class's static click helper receives
 * the action and the clicked view.
 */
package com.sysafen.ezteditor.feature.editor;

import android.view.View;

/** Click handler that forwards to a captured action, routed by {@code kind}. */
public final class SheetClickListener implements View.OnClickListener {
    public final int kind;
    public final kotlin.jvm.functions.Function0 action;

    /**
     * Kind comes first here, unlike most listeners in this package, which take the target and then
     * the kind.
     */
    public SheetClickListener(int kind, kotlin.jvm.functions.Function0 action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0 to 3 use sheet helpers, 4 the image bar, 5 the quick bar, 6 and 7 the ribbon,
        // and 8 and 9 the selection bar. Any other value goes to TableBar.runAction.
        switch (kind) {
            case 0:
                EditorSheets.chipClick(this.action, view);
                return;
            case 1:
                EditorSheets.onPrimaryClick(this.action, view);
                return;
            case 2:
                EditorSheets.deleteClick(this.action, view);
                return;
            case 3:
                EditorSheets.onSecondaryClick(this.action, view);
                return;
            case 4:
                ImageBar.invokeClickAction(this.action, view);
                return;
            case 5:
                QuickBar.runClick(this.action, view);
                return;
            case 6:
                RibbonView.forwardRibbonButtonClick(this.action, view);
                return;
            case 7:
                RibbonView.forwardChipClick(this.action, view);
                return;
            case 8:
                SelectionBar.onIconButtonClick(this.action, view);
                return;
            case 9:
                SelectionBar.onTextButtonClick(this.action, view);
                return;
            default:
                TableBar.runAction(this.action, view);
                return;
        }
    }
}
