/*
 * Receives the picker's result and either reports that there is no image or opens the crop screen
 * for it. A null Uri goes straight to the callback as null. Otherwise a CropFragment gets the Uri
 * and crop mode in its arguments, plus a CallbackHolder with the host fragment and callback. A
 * transaction then hides the host, adds the crop fragment and puts the step on the back stack
 * under the fragment's class name.
 */
package app.pdf.home;

import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.isseiaoki.simplecropview.CropImageView;

import app.callback.ValueListener;

public final class CropResultHandler {
    public final WatermarkBaseFragment fragment;
    public final CropImageView.CropMode cropMode;
    public final ValueListener callback;


    public CropResultHandler(WatermarkBaseFragment fragment, ValueListener callback, CropImageView.CropMode cropMode) {
        this.fragment = fragment;
        this.callback = callback;
        this.cropMode = cropMode;
    }

    public final void onResult(Object o) {
        Uri uri = (Uri) o;
        if (uri == null) {
            this.callback.accept(null);
            return;
        }
        //Show crop fragment
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_URI", uri);
        bundle.putSerializable("KEY_CROP_MODE", this.cropMode);
        CropFragment cropFragment = new CropFragment();
        cropFragment.setArguments(bundle);
        // A fragment cannot be put in a Bundle, so the host fragment and the callback go through
        // this field instead.
        cropFragment.helper = new CallbackHolder(this.fragment, this.callback);
        // The crop screen is added over the host page, in the host's own container and manager.
        FragmentManager manager = this.fragment.getParentFragmentManager();
        androidx.fragment.app.FragmentTransactionHelper transaction = new androidx.fragment.app.FragmentTransactionHelper(manager);
        transaction.transition = FragmentTransaction.TRANSIT_FRAGMENT_OPEN;
        if (this.fragment != null) {
            transaction.hide(this.fragment);
        }
        transaction.addOrReplace(this.fragment.getId(), cropFragment, CropFragment.class.getName(), 1);
        transaction.addToBackStack(CropFragment.class.getName());
        transaction.commit(true, true);
    }
}
