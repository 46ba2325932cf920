/*
 * Holds typed references to the views of the activity_app layout for a data-binding subclass to
 * fill. The subclass constructor passes in the views it found, including a nested
 * SplashScreenBinding for an included layout, and they are kept in public final fields. The static
 * inflate methods hand inflation to ViewDataBinding.inflateInternal with no DataBindingComponent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briteto.pdfreader.pdfviewer.R;

public abstract class ActivityAppBinding extends androidx.databinding.ViewDataBinding {
    public final android.widget.FrameLayout adContainer;
    public final android.widget.FrameLayout bannerFrame;
    public final android.view.View bottomView;
    public final android.widget.FrameLayout contentFrame;
    public final SplashScreenBinding navBar;
    public final android.view.View overlayView;
    public final android.view.View statusView;
    public final android.view.View topView;
    public ActivityAppBinding(androidx.databinding.DataBindingComponent component, View root, android.view.View topView, android.view.View bottomView, android.widget.FrameLayout contentFrame, android.widget.FrameLayout adContainer, SplashScreenBinding navBar, android.view.View statusView, android.view.View overlayView, android.widget.FrameLayout bannerFrame) {
        // The 1 is the number of local observable fields the superclass reserves listener slots
        // for.
        super(component, root, 1);
        this.topView = topView;
        this.bottomView = bottomView;
        this.contentFrame = contentFrame;
        this.adContainer = adContainer;
        this.navBar = navBar;
        this.statusView = statusView;
        this.overlayView = overlayView;
        this.bannerFrame = bannerFrame;
    }

    public static ActivityAppBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return (ActivityAppBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater,
                R.layout.activity_app, parent, attachToParent, null);
    }

    public static ActivityAppBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToParent false returns a detached root for the caller to add.
        return inflate(inflater, null, false);
    }
}
