package viewmodels;

import androidx.lifecycle.ViewModel;

/**
 * Activity-scoped view model shared by a BaseActivity and its file fragments.
 */
public class SharedViewModel extends ViewModel {
}
