/*
 * Shows the password input layout while the checkbox is checked and hides it when the box is
 * unchecked.
 */
package app.imagetopdf;

import android.view.View;
import android.widget.CompoundButton;

import com.google.android.material.textfield.TextInputLayout;

public final class CheckedVisibilityListener implements CompoundButton.OnCheckedChangeListener {

    public final TextInputLayout layout;

    public CheckedVisibilityListener(TextInputLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            layout.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the layout from the measured space, so the views below move up.
            layout.setVisibility(View.GONE);
        }
    }
}
