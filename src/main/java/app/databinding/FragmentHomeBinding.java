/*
 * Gives typed access to the home fragment layout's image, list and text views. The inflate methods
 * load R.layout.fragment_home and cast the result, and the constructor keeps the views a subclass
 * passes in.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.pdfreader.pdfviewer.R;

public abstract class FragmentHomeBinding extends ViewDataBinding {
    public static FragmentHomeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The cast throws ClassCastException if the binding created for fragment_home is not a
        // FragmentHomeBinding.
        return (FragmentHomeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_home, root,
                attachToRoot, null);
    }

    public static FragmentHomeBinding inflate(LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attach.
        return inflate(inflater, null, false);
    }


    public final ImageView imageView;
    public final RecyclerView recyclerView;
    public final TextView textView;

    public FragmentHomeBinding(DataBindingComponent bindingComponent, View root, ImageView imageView, RecyclerView recyclerView, TextView textView) {
        // A local field count of 0 means nothing here is observed.
        super(bindingComponent, root, 0);
        this.imageView = imageView;
        this.recyclerView = recyclerView;
        this.textView = textView;
    }
}
