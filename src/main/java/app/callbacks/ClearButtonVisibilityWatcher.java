/*
 * Shows or hides a FrameLayout as an edited text changes. After each edit the layout is visible
 * when the text has at least one character and gone when it is empty. The action code is stored,
 * but every value takes the same path, and the before-change and during-change callbacks do
 * nothing.
 */
package app.callbacks;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;

public final class ClearButtonVisibilityWatcher implements TextWatcher {
    public final int action;
    public final FrameLayout frameLayout;

    public ClearButtonVisibilityWatcher(FrameLayout frameLayout, int action) {
        this.action = action;
        this.frameLayout = frameLayout;
    }

    /**
     * TextUtils.isEmpty treats a null Editable and a zero-length one alike, so both hide the
     * layout. Typing "a" makes the layout VISIBLE, and deleting that character sets it back to
     * GONE. GONE, unlike INVISIBLE, also releases the layout's space in its parent.
     */
    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.action) {
            case 0: {
                boolean isEmpty = TextUtils.isEmpty(editable);
                FrameLayout frameLayout = this.frameLayout;
                if (isEmpty) {
                    frameLayout.setVisibility(View.GONE);
                    return;
                } else {
                    frameLayout.setVisibility(View.VISIBLE);
                    return;
                }
            }
            default: {
                boolean isEmpty = TextUtils.isEmpty(editable);
                FrameLayout frameLayout = this.frameLayout;
                if (isEmpty) {
                    frameLayout.setVisibility(View.GONE);
                    return;
                } else {
                    frameLayout.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
    }

    private final void ignoreAfterChange(int start, int before, int count, CharSequence charSequence) {
    }

    private final void ignoreAfterChangeExtra(int start, int before, int count, CharSequence charSequence) {
    }

    private final void ignoreBeforeChange(int start, int before, int count, CharSequence charSequence) {
    }

    private final void ignoreOnChange(int start, int before, int count, CharSequence charSequence) {
    }

    /**
     * Does nothing for any action value, because visibility is decided only in afterTextChanged,
     * once the final text is known.
     */
    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        switch (this.action) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (this.action) {
            case 0:
                return;
            default:
                return;
        }
    }

}
