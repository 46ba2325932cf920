/*
 * Typed holder for the native_banner layout that exposes its one TemplateView; the inflate
 * overloads produce it, and NativeBannerBindingImpl adds the rebind bookkeeping.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.nativetemplates.TemplateView;

public abstract class NativeBannerBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final com.google.nativetemplates.TemplateView templateView;

    /**
     * Local field count 0 means nothing is observed, so no field-change callbacks reach
     * subclasses.
     */
    public NativeBannerBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root, TemplateView templateView) {
        super(_bindingComponent, _root, 0);
        this.templateView = templateView;
    }

    /**
     * Pass attachToRoot true only when root should receive the view at once; the returned binding
     * holds the same TemplateView either way.
     */
    @NonNull
    public static NativeBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return (NativeBannerBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.native_banner, root, attachToRoot, null);
    }

    @NonNull
    public static NativeBannerBinding inflate(@NonNull LayoutInflater inflater) {
        return (NativeBannerBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.native_banner, null, false, null);
    }

}
