/*
 * Pairs an editor fragment with a text value and exposes nine text actions as one Function0. The
 * kind picks the static EditorFragment method, which gets fragment and text in that order and
 * whose result is returned unchanged.
 */
package com.sysafen.ezteditor.feature.editor;

/** Fragment action with a captured string that dispatches on {@code kind}. */
public final class FragmentSupplier implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final EditorFragment fragment;
    /**
     * Passed as it is to the chosen action; no null or empty check is made here.
     */
    public final String text;

    public FragmentSupplier(EditorFragment fragment, String text, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 7 are explicit, and any other value runs ninthTextAction. For example, kind 4
        // calls fifthTextAction(fragment, text).
        switch (kind) {
            case 0:
                return EditorFragment.firstTextAction(this.fragment, this.text);
            case 1:
                return EditorFragment.secondTextAction(this.fragment, this.text);
            case 2:
                return EditorFragment.thirdTextAction(this.fragment, this.text);
            case 3:
                return EditorFragment.fourthTextAction(this.fragment, this.text);
            case 4:
                return EditorFragment.fifthTextAction(this.fragment, this.text);
            case 5:
                return EditorFragment.sixthTextAction(this.fragment, this.text);
            case 6:
                return EditorFragment.seventhTextAction(this.fragment, this.text);
            case 7:
                return EditorFragment.eighthTextAction(this.fragment, this.text);
            default:
                return EditorFragment.ninthTextAction(this.fragment, this.text);
        }
    }
}
