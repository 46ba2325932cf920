package viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.briteto.pdfreader.pdfviewer.MainActivityV2;

/**
 * The category MainActivityV2 lists. Once attached, a change to another category rescans the
 * folders; the first value only records the category, as the screen scans on its own at start.
 */
public class DocumentViewModel extends ViewModel {
    public final MutableLiveData<DocumentCategory> category = new MutableLiveData<>();
    private DocumentCategory shown;

    public void attach(MainActivityV2 activity) {
        category.observe(activity, value -> {
            if (shown != null && shown != value) {
                activity.refreshFileList();
            }
            shown = value;
        });
    }

    public void setCategory(DocumentCategory value) {
        category.setValue(value);
    }
}
