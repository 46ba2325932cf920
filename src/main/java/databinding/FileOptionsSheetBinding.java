package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.briteto.pdfreader.pdfviewer.R;

/**
 * Views of the folder screen's file options sheet: the file's name, date, size and type icon, its
 * favourite star, four options with tinted icons and three options that the sheet hides.
 */
public final class FileOptionsSheetBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView nameText;
    public final TextView dateText;
    public final TextView sizeText;
    public final ImageView typeIcon;
    public final ImageView favoriteIcon;
    public final ImageView firstTintedIcon;
    public final ImageView secondTintedIcon;
    public final ImageView thirdTintedIcon;
    public final ImageView fourthTintedIcon;
    public final View firstOption;
    public final View secondOption;
    public final View thirdOption;
    public final View fourthOption;
    public final View firstHiddenOption;
    public final View secondHiddenOption;
    public final View thirdHiddenOption;

    private FileOptionsSheetBinding(LinearLayout rootView) {
        this.rootView = rootView;
        nameText = rootView.findViewById(R.id.name_text);
        dateText = rootView.findViewById(R.id.date_text);
        sizeText = rootView.findViewById(R.id.size_text);
        typeIcon = rootView.findViewById(R.id.type_icon);
        favoriteIcon = rootView.findViewById(R.id.favoriteIcon);
        firstTintedIcon = rootView.findViewById(R.id.first_tinted_icon);
        secondTintedIcon = rootView.findViewById(R.id.second_tinted_icon);
        thirdTintedIcon = rootView.findViewById(R.id.third_tinted_icon);
        fourthTintedIcon = rootView.findViewById(R.id.fourth_tinted_icon);
        firstOption = rootView.findViewById(R.id.first_option);
        secondOption = rootView.findViewById(R.id.second_option);
        thirdOption = rootView.findViewById(R.id.third_option);
        fourthOption = rootView.findViewById(R.id.fourth_option);
        firstHiddenOption = rootView.findViewById(R.id.first_hidden_option);
        secondHiddenOption = rootView.findViewById(R.id.second_hidden_option);
        thirdHiddenOption = rootView.findViewById(R.id.third_hidden_option);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FileOptionsSheetBinding inflate(LayoutInflater inflater) {
        return new FileOptionsSheetBinding((LinearLayout) inflater.inflate(R.layout.file_options_sheet, null, false));
    }
}
