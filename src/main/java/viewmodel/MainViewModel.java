package viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * State of MainActivityV2's home: the sort order (the menu id of name, modified or size), list or
 * grid view, whether storage access is granted, and whether a file load is under way.
 */
public class MainViewModel extends ViewModel {
    public final MutableLiveData<Integer> sortType = new MutableLiveData<>();
    public final MutableLiveData<Boolean> viewType = new MutableLiveData<>();
    public final MutableLiveData<Boolean> permissionGranted = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>(false);

    public void setPermissionGranted(boolean granted) {
        permissionGranted.setValue(granted);
    }

    /** A load starts only with storage access; the screen's scan result ends it. */
    public void loadData() {
        loading.setValue(Boolean.TRUE.equals(permissionGranted.getValue()));
    }
}
