/*
 * Holds direct references to the views of the activity_convert_result layout, so callers can reach
 * them without lookups. Both static inflate methods pass that layout id and a null binding
 * component to ViewDataBinding.inflateInternal, then cast the result. The data binding mapper
 * builds a concrete subclass, which fills these final fields through the constructor. The binding
 * watches no observable local fields of its own.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;

public abstract class ActivityConvertResultBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final AppCompatButton buttonPrimary;

    @NonNull
    public final AppCompatButton buttonSecondary;

    @NonNull
    public final AppCompatButton buttonTertiary;

    @NonNull
    public final AppCompatButton buttonQuaternary;

    @NonNull
    public final LinearLayoutCompat layoutFirst;

    @NonNull
    public final LinearLayoutCompat layoutSecond;

    @NonNull
    public final LinearLayoutCompat layoutThird;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView titleText;

    /**
     * When attachToParent is true, the inflated root is added to viewGroup; when it is false, the
     * parent only supplies layout params. The cast succeeds only if the mapper for this layout id
     * produces this type.
     */
    public static ActivityConvertResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        return (ActivityConvertResultBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_convert_result, viewGroup, attachToParent, null);
    }

    @NonNull
    public static ActivityConvertResultBinding inflate(@NonNull LayoutInflater inflater) {
        // Behaves like the three-argument form with no parent and no attaching, so the root gets
        // no layout params from a parent.
        return (ActivityConvertResultBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_convert_result, null, false, null);
    }

    public ActivityConvertResultBinding(DataBindingComponent dataBindingComponent, View root, FrameLayout frameLayout, AppCompatButton buttonPrimary, AppCompatButton buttonSecondary, AppCompatButton buttonTertiary, AppCompatButton buttonQuaternary, LinearLayoutCompat layoutFirst, LinearLayoutCompat layoutSecond, LinearLayoutCompat layoutThird, Toolbar toolbar, TextView titleText) {
        // The 0 is the number of observable local fields this binding registers with the base
        // class, and here there are none.
        super(dataBindingComponent, root, 0);
        this.frameLayout = frameLayout;
        this.buttonPrimary = buttonPrimary;
        this.buttonSecondary = buttonSecondary;
        this.buttonTertiary = buttonTertiary;
        this.buttonQuaternary = buttonQuaternary;
        this.layoutFirst = layoutFirst;
        this.layoutSecond = layoutSecond;
        this.layoutThird = layoutThird;
        this.toolbar = toolbar;
        this.titleText = titleText;
    }
}
