/*
 * Shared contract the form sheets implement for submit state and error display.
 */
package app.forms;

import androidx.annotation.Nullable;

public interface FormSheetContent {

    void setSubmitting(boolean submitting);

    void showError(@Nullable CharSequence message);
}
