/*
 * Puts thirty no-argument fragment actions behind one Kotlin Function0 class. Each instance holds
 * an EditorFragment and a kind, and invoke calls the static EditorFragment method that kind
 * selects, passing the fragment and returning that method's result. The instance keeps a strong
 * reference to the fragment for as long as the supplier itself is held.
 */
package com.sysafen.ezteditor.feature.editor;

/** Fragment action that dispatches on {@code kind}. */
public final class FragmentActionSupplier implements kotlin.jvm.functions.Function0 {
    /**
     * Selects the action: 0 to 28 map to explicit cases, and any other value, such as 29 or -1,
     * runs tableFormatAction133.
     */
    public final int kind;
    /**
     * Passed unchanged to every action; a null fragment is not checked here and reaches the called
     * method as it is.
     */
    public final EditorFragment fragment;

    /**
     * Arguments come as fragment, then kind. No range check is done, so an out-of-range kind shows
     * up only through the default branch.
     */
    public FragmentActionSupplier(EditorFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        // Example: new FragmentActionSupplier(fragment, 12).invoke() reaches case 12 and returns
        // requestDocumentKeyboardNow(fragment).
        switch (this.kind) {
            case 0:
                return EditorFragment.onViewCreatedFirstAction(this.fragment);
            case 1:
                return EditorFragment.onViewCreatedAction57(this.fragment);
            case 2:
                return EditorFragment.insertTableColumnAtStart(this.fragment);
            case 3:
                return EditorFragment.onViewCreatedAction59(this.fragment);
            case 4:
                return EditorFragment.viewCreatedDeferredAction(this.fragment);
            case 5:
                return EditorFragment.onViewCreatedOpenRecent(this.fragment);
            case 6:
                return EditorFragment.onViewCreatedSearchFont(this.fragment);
            case 7:
                return EditorFragment.onViewCreatedOpenHistory(this.fragment);
            case 8:
                return EditorFragment.deleteTable2(this.fragment);
            case 9:
                return EditorFragment.onViewCreatedAction15(this.fragment);
            case 10:
                return EditorFragment.onViewCreatedInsertLink(this.fragment);
            case 11:
                return EditorFragment.onViewCreatedTableMode(this.fragment);
            case 12:
                return EditorFragment.requestDocumentKeyboardNow(this.fragment);
            case 13:
                return EditorFragment.showTableInsertMenuMerge(this.fragment);
            case 14:
                return EditorFragment.showTableInsertMenuRows(this.fragment);
            case 15:
                return EditorFragment.runTableInsertMenuAction(this.fragment);
            case 16:
                return EditorFragment.showTableInsertMenuColumns(this.fragment);
            case 17:
                return EditorFragment.tableDeleteMenuAction(this.fragment);
            case 18:
                return EditorFragment.tableDeleteMenuExtraAction(this.fragment);
            case 19:
                return EditorFragment.tableDeleteMenuAltAction(this.fragment);
            case 20:
                return EditorFragment.showTableStyleMenuPreset(this.fragment);
            case 21:
                return EditorFragment.runTableStyleMenuAction(this.fragment);
            case 22:
                return EditorFragment.showTableStyleMenuColors(this.fragment);
            case 23:
                return EditorFragment.tableStyleMenuAction(this.fragment);
            case 24:
                return EditorFragment.openTableStyleMenu(this.fragment);
            case 25:
                return EditorFragment.tableAlignmentMenuAction(this.fragment);
            case 26:
                return EditorFragment.showTableAlignmentMenuLeft(this.fragment);
            case 27:
                return EditorFragment.showTableAlignmentMenuCenter(this.fragment);
            case 28:
                return EditorFragment.showTableFormatMenuBorder(this.fragment);
            default:
                return EditorFragment.tableFormatAction133(this.fragment);
        }
    }
}
