package viewmodels;

import androidx.lifecycle.ViewModel;

/**
 * View model of the discover, language, convert and image-to-PDF screens. The screens keep their
 * state in their own fields, so it holds none.
 */
public class DiscoverViewModel extends ViewModel {
}
