package actions;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;

/**
 * An accessibility action on a view that takes no arguments, such as the dismiss action of a
 * swipe-dismissable view or the expand/collapse action of a sheet's drag handle.
 */
public interface ViewAction extends AccessibilityViewCommand {

    /** Performs the action on view; true when it was handled. */
    boolean perform(View view);

    @Override
    default boolean perform(View view, CommandArguments arguments) {
        return perform(view);
    }
}
