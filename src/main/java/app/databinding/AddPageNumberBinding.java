/*
 * Declares the typed view holder for the add-page-number screen under Android data binding. Each
 * public final field holds one view from that layout and is set once by the constructor. Callers
 * get an instance through either inflate overload. Both call ViewDataBinding.inflateInternal,
 * which resolves the concrete binding class for the layout id, so the cast holds only if that
 * layout maps to a subclass of this type. No bound variables or observable fields are declared, so
 * the view fields are all a caller uses.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briteto.pdfreader.pdfviewer.R;

/**
 * Abstract, so instances come only from the data binding machinery through inflateInternal below,
 * and the constructor's view arguments must come from that inflated layout.
 */
public abstract class AddPageNumberBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Field names need not match layout ids; the position of each constructor parameter decides
     * which view lands in which field.
     */
    @NonNull
    public final android.widget.FrameLayout frameContainer;
    @NonNull
    public final com.google.android.material.button.MaterialButton firstButton;
    @NonNull
    public final com.google.android.material.button.MaterialButton secondButton;
    @NonNull
    public final com.google.android.material.button.MaterialButton thirdButton;
    @NonNull
    public final com.google.android.material.button.MaterialButton fourthButton;
    @NonNull
    public final com.google.android.material.button.MaterialButton fifthButton;
    @NonNull
    public final androidx.appcompat.widget.AppCompatEditText pageNumberInput;
    @NonNull
    public final android.widget.FrameLayout previewFrame;
    @NonNull
    public final com.google.android.material.imageview.ShapeableImageView thumbnailImage;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView pageRecycler;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView previewRecycler;
    /**
     * The four seek bars arrive as separate parameters in left, top, right, bottom order, and
     * swapping two of them in a caller compiles but wires the wrong bar to the field.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatSeekBar seekBarLeft;
    @NonNull
    public final androidx.appcompat.widget.AppCompatSeekBar seekBarTop;
    @NonNull
    public final androidx.appcompat.widget.AppCompatSeekBar seekBarRight;
    @NonNull
    public final androidx.appcompat.widget.AppCompatSeekBar seekBarBottom;
    @NonNull
    public final com.google.android.material.appbar.MaterialToolbar toolbar;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView titleText;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView subtitleText;

    /**
     * Takes every view already cast to its field type, so a view of another class fails at the
     * caller's cast rather than here.
     */
    public AddPageNumberBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root, android.widget.FrameLayout frameContainer, com.google.android.material.button.MaterialButton firstButton,
                                com.google.android.material.button.MaterialButton secondButton, com.google.android.material.button.MaterialButton thirdButton,
                                com.google.android.material.button.MaterialButton fourthButton, com.google.android.material.button.MaterialButton fifthButton,
                                androidx.appcompat.widget.AppCompatEditText pageNumberInput, android.widget.FrameLayout previewFrame,
                                com.google.android.material.imageview.ShapeableImageView thumbnailImage, android.widget.ProgressBar progressBar,
                                androidx.recyclerview.widget.RecyclerView pageRecycler, androidx.recyclerview.widget.RecyclerView previewRecycler,
                                androidx.appcompat.widget.AppCompatSeekBar seekBarLeft, androidx.appcompat.widget.AppCompatSeekBar seekBarTop,
                                androidx.appcompat.widget.AppCompatSeekBar seekBarRight, androidx.appcompat.widget.AppCompatSeekBar seekBarBottom,
                                com.google.android.material.appbar.MaterialToolbar toolbar, com.google.android.material.textview.MaterialTextView titleText,
                                com.google.android.material.textview.MaterialTextView subtitleText) {
        // Local field count 0 means this binding registers no observable fields, so a subclass has
        // no field changes to track.
        super(_bindingComponent, _root, 0);
        this.frameContainer = frameContainer;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.fifthButton = fifthButton;
        this.pageNumberInput = pageNumberInput;
        this.previewFrame = previewFrame;
        this.thumbnailImage = thumbnailImage;
        this.progressBar = progressBar;
        this.pageRecycler = pageRecycler;
        this.previewRecycler = previewRecycler;
        this.seekBarLeft = seekBarLeft;
        this.seekBarTop = seekBarTop;
        this.seekBarRight = seekBarRight;
        this.seekBarBottom = seekBarBottom;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    /**
     * Inflates activity_tools_add_page_number against root; with attachToRoot false the returned
     * root view is not added yet, and the caller must add it.
     */
    @NonNull
    public static AddPageNumberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return (AddPageNumberBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_tools_add_page_number, root, attachToRoot, null);
    }

    /**
     * Inflates with no parent, so the layout root's own layout parameters are not applied until
     * the view is added somewhere.
     */
    @NonNull
    public static AddPageNumberBinding inflate(@NonNull LayoutInflater inflater) {
        return (AddPageNumberBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_tools_add_page_number, null, false, null);
    }

}
