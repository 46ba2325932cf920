/*
 * Forwards an EditorFragment to one of thirty fragment statics by packaging the choice as a Kotlin
 * Function0. The statics cover the table format and selection menus, overflow menu entries and
 * several view-created toolbar actions. Mode is set once in the constructor and read on each
 * invoke, and the chosen static's return value is handed back as the callback result.
 */
package com.sysafen.ezteditor.feature.editor;

public final class FragmentMenuSupplier implements kotlin.jvm.functions.Function0 {
    /**
     * Values 0 to 28 pick a case. Anything else, such as 29 or -1, falls through to
     * showTableVerticalAlignMenuBottom.
     */
    public final int mode;
    /**
     * Passed unchanged to the chosen static. The class keeps no other state, so one instance can
     * be invoked repeatedly.
     */
    public final EditorFragment fragment;

    public FragmentMenuSupplier(EditorFragment editorFragment, int mode) {
        this.mode = mode;
        this.fragment = editorFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // Modes 0 to 2 reach the table format menu statics and modes 3 to 13 the overflow
                // menu ones. The order of the cases is the only mapping from index to action.
                return EditorFragment.tableFormatMenuAction(this.fragment);
            case 1:
                return EditorFragment.showTableFormatMenuShading(this.fragment);
            case 2:
                return EditorFragment.showTableFormatMenuOption(this.fragment);
            case 3:
                return EditorFragment.showOverflowMenuSettings(this.fragment);
            case 4:
                return EditorFragment.showOverflowMenuFeedback(this.fragment);
            case 5:
                return EditorFragment.showOverflowMenuAbout(this.fragment);
            case 6:
                return EditorFragment.showOverflowMenuHelp(this.fragment);
            case 7:
                return EditorFragment.showOverflowMenuHidePanel(this.fragment);
            case 8:
                return EditorFragment.showOverflowMenuShare(this.fragment);
            case 9:
                return EditorFragment.showOverflowMenuPrint(this.fragment);
            case 10:
                return EditorFragment.showOverflowMenuExportPdf(this.fragment);
            case 11:
                return EditorFragment.overflowMenuAction92(this.fragment);
            case 12:
                return EditorFragment.showOverflowMenuPageSize(this.fragment);
            case 13:
                return EditorFragment.showOverflowMenuRecentFiles(this.fragment);
            case 14:
                return EditorFragment.showTableSelectMenu2(this.fragment);
            case 15:
                return EditorFragment.showTableSelectMenuColumn(this.fragment);
            case 16:
                return EditorFragment.showTableSelectMenuRow(this.fragment);
            case 17:
                return EditorFragment.tableSelectMenuAction(this.fragment);
            case 18:
                // Modes 18 and 20 and the default branch cover the middle, top and bottom
                // vertical-align entries, so these three are not at adjacent indices.
                return EditorFragment.showTableVerticalAlignMenuMiddle(this.fragment);
            case 19:
                return EditorFragment.onViewCreatedSelectAll(this.fragment);
            case 20:
                return EditorFragment.showTableVerticalAlignMenuTop(this.fragment);
            case 21:
                return EditorFragment.onViewCreatedBack(this.fragment);
            case 22:
                return EditorFragment.searchAction(this.fragment);
            case 23:
                return EditorFragment.onViewCreatedAction20(this.fragment);
            case 24:
                return EditorFragment.runViewCreatedAction22(this.fragment);
            case 25:
                return EditorFragment.onViewCreatedRedo(this.fragment);
            case 26:
                return EditorFragment.onViewCreatedUnderline(this.fragment);
            case 27:
                return EditorFragment.onViewCreatedAction25(this.fragment);
            case 28:
                return EditorFragment.onViewCreatedShowSearch(this.fragment);
            default:
                return EditorFragment.showTableVerticalAlignMenuBottom(this.fragment);
        }
    }
}
