/*
 * Abstract data binding for the activity_process_done layout that keeps the content frame, ad
 * container and toolbar in public final fields; the inflate overloads build it through
 * ViewDataBinding.inflateInternal.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briteto.pdfreader.pdfviewer.R;

public abstract class ActivityProcessDoneBinding extends androidx.databinding.ViewDataBinding {
    public final android.widget.FrameLayout adContainer;
    public final android.widget.FrameLayout contentFrame;
    public final com.google.android.material.appbar.MaterialToolbar toolbar;
    public ActivityProcessDoneBinding(androidx.databinding.DataBindingComponent component, View root, android.widget.FrameLayout contentFrame, android.widget.FrameLayout adContainer, com.google.android.material.appbar.MaterialToolbar toolbar) {
        // Zero local observable fields, so the superclass reserves no field listeners.
        super(component, root, 0);
        this.contentFrame = contentFrame;
        this.adContainer = adContainer;
        this.toolbar = toolbar;
    }

    public static ActivityProcessDoneBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return (ActivityProcessDoneBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater,
                R.layout.activity_process_done, parent, attachToParent, null);
    }

    public static ActivityProcessDoneBinding inflate(LayoutInflater inflater) {
        // Convenience overload with no parent and no attachment, so the caller attaches the
        // returned root itself.
        return inflate(inflater, null, false);
    }
}
