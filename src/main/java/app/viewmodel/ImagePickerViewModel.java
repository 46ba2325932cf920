package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

/** View model of the image picker: the paths of the device's images, set once they are loaded. */
public class ImagePickerViewModel extends ViewModel {
    public final MutableLiveData<ArrayList<String>> images = new MutableLiveData<>();
}
