package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * View model of the search screens: the storage permission state set by SearchActivity and the
 * loading flag that the search tabs observe.
 */
public class SearchViewModel extends ViewModel {
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> permissionGranted = new MutableLiveData<>();

    public final void setPermissionGranted(boolean granted) {
        permissionGranted.setValue(granted);
    }
}
