/*
 * Turns EditorFragment actions into Kotlin Function0 values, so one class can back thirty separate
 * callbacks. Each instance holds a fragment and a mode index, and invoke forwards the fragment to
 * the static that index selects and returns its result. The index is fixed at construction, so
 * whoever builds the instance decides which action a later invoke runs.
 */
package com.sysafen.ezteditor.feature.editor;

public final class FragmentDefaultSupplier implements kotlin.jvm.functions.Function0 {
    /**
     * Index into the switch in invoke. Values 0 to 28 select a named case, and every other value,
     * negative ones included, runs the default branch.
     */
    public final int mode;
    /**
     * Passed as the only argument to whichever static the mode selects; it is not checked for null
     * here.
     */
    public final EditorFragment fragment;

    public FragmentDefaultSupplier(EditorFragment editorFragment, int mode) {
        this.mode = mode;
        this.fragment = editorFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Each branch returns the static's result directly, so whatever it yields becomes the
        // Function0 result seen by the caller.
        switch (this.mode) {
            case 0:
                return EditorFragment.onViewCreatedBold(this.fragment);
            case 1:
                return EditorFragment.onViewCreatedToggleRibbon(this.fragment);
            case 2:
                return EditorFragment.onViewCreatedShare(this.fragment);
            case 3:
                return EditorFragment.onViewCreatedCloseDocument(this.fragment);
            case 4:
                return EditorFragment.viewCreatedAction30(this.fragment);
            case 5:
                return EditorFragment.viewCreatedAction31(this.fragment);
            case 6:
                return EditorFragment.onViewCreatedFormatPainter(this.fragment);
            case 7:
                return EditorFragment.onViewCreatedPageSetup(this.fragment);
            case 8:
                return EditorFragment.onViewCreatedItalic(this.fragment);
            case 9:
                return EditorFragment.runViewCreatedAction35(this.fragment);
            case 10:
                return EditorFragment.onViewCreatedZoomIn(this.fragment);
            case 11:
                return EditorFragment.onViewCreatedAction39(this.fragment);
            case 12:
                return EditorFragment.onViewCreatedAction10(this.fragment);
            case 13:
                return EditorFragment.onViewCreatedPrint(this.fragment);
            case 14:
                return EditorFragment.runViewCreatedAction42(this.fragment);
            case 15:
                return EditorFragment.runViewCreatedAction43(this.fragment);
            case 16:
                return EditorFragment.onViewCreatedAction44(this.fragment);
            case 17:
                return EditorFragment.onViewCreatedInsertImage(this.fragment);
            case 18:
                return EditorFragment.runViewCreatedAction46(this.fragment);
            case 19:
                return EditorFragment.onViewCreatedNewDocument(this.fragment);
            case 20:
                return EditorFragment.onViewCreatedSaveAs(this.fragment);
            case 21:
                return EditorFragment.flipImageAction(this.fragment);
            case 22:
                return EditorFragment.viewCreatedAction50(this.fragment);
            case 23:
                return EditorFragment.runViewCreatedAction11(this.fragment);
            case 24:
                return EditorFragment.onViewCreatedFindReplace(this.fragment);
            case 25:
                return EditorFragment.runViewCreatedAction52(this.fragment);
            case 26:
                return EditorFragment.onViewCreatedUndo(this.fragment);
            case 27:
                return EditorFragment.onViewCreatedComment(this.fragment);
            case 28:
                return EditorFragment.onViewCreatedOpenFind(this.fragment);
            default:
                // The default branch is the only one that leaves EditorFragment and calls
                // EditorBackCallback.saveCurrentFromBack. Mode 29, or any out-of-range value,
                // triggers that call.
                return EditorBackCallback.saveCurrentFromBack(this.fragment);
        }
    }
}
