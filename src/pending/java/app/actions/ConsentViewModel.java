package app.actions;

import androidx.lifecycle.ViewModel;

import resource.ResourceHolder;

/**
 * Holds a ResourceHolder for as long as its owner exists for good, not across configuration
 * changes.
 */
public class ConsentViewModel extends ViewModel {
    public final ResourceHolder helper = new ResourceHolder(0);

    @Override
    public final void onCleared() {
        super.onCleared();
        // Runs once, when the owner is finished.
        helper.clear();
    }
}
