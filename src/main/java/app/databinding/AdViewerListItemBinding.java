/*
 * Binds the ad_viewer_list_item layout to a typed object that holds its TemplateView, so callers
 * can inflate the row and reach the native ad view without looking it up by id. Both inflate
 * overloads go through inflateInternal and cast the result, so the app's binder mapper must return
 * a subclass of this type for that layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.nativetemplates.TemplateView;

public abstract class AdViewerListItemBinding extends ViewDataBinding {
    public final TemplateView nativeAdView;
    public static AdViewerListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (AdViewerListItemBinding)inflateInternal(inflater, R.layout.ad_viewer_list_item, root, attachToRoot, null);
    }
    public static AdViewerListItemBinding inflate(LayoutInflater inflater) {
        // With no parent and attachToRoot false, the row comes back detached, and its root layout
        // params are not resolved against any parent.
        return (AdViewerListItemBinding)inflateInternal(inflater, R.layout.ad_viewer_list_item, null, false, null);
    }
    public AdViewerListItemBinding(DataBindingComponent bindingComponent, View root, TemplateView nativeAdView) {
        // The 0 tells ViewDataBinding that this binding tracks no observable local fields.
        super(bindingComponent, root, 0);
        this.nativeAdView = nativeAdView;
    }

    /** Public so that the app's DataBinderMapperImpl can attach a binding it builds to its root. */
    @Override
    public void setRootTag(android.view.View view) {
        super.setRootTag(view);
    }
}
