/*
 * Abstract binding for the fragment_tools_add_watermark_tab_custom layout that keeps seventeen of
 * its views as public fields. They are three buttons, a preview card, a text field, two icons, two
 * lists, four seek bars, a spinner, two switches and a label. The constructor stores each argument
 * in the matching field. The inflate methods have the data binding library create the concrete
 * class and cast it to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textview.MaterialTextView;

public abstract class WatermarkCustomBinding extends ViewDataBinding {
    public final MaterialButton btnBottom;
    public final MaterialButton btnCenter;
    public final MaterialButton btnTop;
    public final MaterialCardView cardPreview;
    public final AppCompatEditText etText;
    public final AppCompatImageView ivAlphaIcon;
    public final AppCompatImageView ivImageIcon;
    public final RecyclerView rvColors;
    public final RecyclerView rvFonts;
    public final AppCompatSeekBar sbOpacity;
    public final AppCompatSeekBar sbRotation;
    public final AppCompatSeekBar sbSize;
    public final AppCompatSeekBar sbSpacing;
    public final AppCompatSpinner spPosition;
    public final MaterialSwitch swEnabled;
    public final MaterialSwitch swTile;
    public final MaterialTextView tvLabel;

    /**
     * Parameters and fields share one order, and same-typed views sit side by side: three
     * MaterialButtons, two image views, two RecyclerViews, four seek bars and two switches.
     * Swapping two arguments within a group, such as sbOpacity and sbRotation, compiles but binds
     * each field to the other view. A subclass must pass the views in exactly this order.
     */
    public WatermarkCustomBinding(DataBindingComponent component, View view, MaterialButton btnBottom,
                                  MaterialButton btnCenter, MaterialButton btnTop, MaterialCardView cardPreview,
                                  AppCompatEditText etText, AppCompatImageView ivAlphaIcon, AppCompatImageView ivImageIcon, 
                                  RecyclerView rvColors, RecyclerView rvFonts, AppCompatSeekBar sbOpacity, 
                                  AppCompatSeekBar sbRotation, AppCompatSeekBar sbSize, AppCompatSeekBar sbSpacing,
                                  AppCompatSpinner spPosition, MaterialSwitch swEnabled, MaterialSwitch swTile,
                                  MaterialTextView tvLabel) {
        // 0 means ViewDataBinding has no local observable fields to track.
        super(component, view, 0);
        this.btnBottom = btnBottom;
        this.btnCenter = btnCenter;
        this.btnTop = btnTop;
        this.cardPreview = cardPreview;
        this.etText = etText;
        this.ivAlphaIcon = ivAlphaIcon;
        this.ivImageIcon = ivImageIcon;
        this.rvColors = rvColors;
        this.rvFonts = rvFonts;
        this.sbOpacity = sbOpacity;
        this.sbRotation = sbRotation;
        this.sbSize = sbSize;
        this.sbSpacing = sbSpacing;
        this.spPosition = spPosition;
        this.swEnabled = swEnabled;
        this.swTile = swTile;
        this.tvLabel = tvLabel;
    }

    /**
     * viewGroup gives layout params and z decides attachment. The cast fails if the library maps
     * this layout to a class that is not a WatermarkCustomBinding.
     */
    public static WatermarkCustomBinding inflate(LayoutInflater inflater, ViewGroup viewGroup, boolean z) {
        return (WatermarkCustomBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_tools_add_watermark_tab_custom, viewGroup, z, null);
    }

    /**
     * Inflates with no parent, so the caller attaches the view later.
     */
    public static WatermarkCustomBinding inflate(LayoutInflater inflater) {
        return (WatermarkCustomBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_tools_add_watermark_tab_custom, null, false, null);
    }
}
