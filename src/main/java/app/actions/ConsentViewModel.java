package app.actions;

import androidx.lifecycle.ViewModel;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * Holds a CompositeDisposable for as long as its owner exists for good, not across configuration
 * changes.
 */
public class ConsentViewModel extends ViewModel {
    public final CompositeDisposable helper = new CompositeDisposable();

    @Override
    public final void onCleared() {
        super.onCleared();
        // Runs once, when the owner is finished.
        helper.clear();
    }
}
