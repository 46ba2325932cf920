/*
 * Observer shared by two owners, picked by mode: 0 and 1 treat the target as the PDF search
 * fragment and switch its loading bar and main content on a loading flag, while any other value
 * treats it as the image picker activity and swaps in a new image list. The target type must match
 * the mode, since each branch casts it.
 */
package app.search;

import android.view.View;

import androidx.lifecycle.Observer;

import com.briteto.pdfreader.pdfviewer.imagepicker.ImagePickerActivity;

import java.util.ArrayList;

import app.databinding.SearchFileBinding;
import imagepicker.ImagePickerAdapter;

public final class ImagePickerObserver implements Observer {
    public final int mode;
    public final Object target;

    public ImagePickerObserver(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onChanged(Object data) {
        int mode = this.mode;
        switch (mode) {
            case 0:
                Boolean isLoading = (Boolean) data;
                PdfSearchFragment fragment = (PdfSearchFragment) this.target;
                // Mode 0 also hides the permission layout while loading; on false both modes only
                // reveal the main content and leave the loading bar as it is.
                if (isLoading) {
                    fragment.binding.mainContent.setVisibility(View.GONE);
                    fragment.binding.permissionLayout.setVisibility(View.GONE);
                    fragment.binding.loadingBar.setVisibility(View.VISIBLE);
                } else {
                    fragment.binding.mainContent.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                Boolean isLoadingProxy = (Boolean) data;
                PdfSearchFragment fragmentProxy = (PdfSearchFragment) this.target;
                if (isLoadingProxy) {
                    fragmentProxy.binding.loadingBar.setVisibility(View.VISIBLE);
                    fragmentProxy.binding.mainContent.setVisibility(View.GONE);
                } else {
                    fragmentProxy.binding.mainContent.setVisibility(View.VISIBLE);
                }
                break;
            default:
                ArrayList images = (ArrayList) data;
                ImagePickerActivity activity = (ImagePickerActivity) this.target;
                activity.images.clear();
                activity.images = images;
                ImagePickerAdapter adapter = activity.imageAdapter;
                try {
                    adapter.imagePaths = images;
                    // The empty entry is appended to the received list itself, which is also the
                    // observed value and activity.images, so three paths give the adapter four
                    // entries.
                    images.add("");
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
