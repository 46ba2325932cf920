package ui.dialog;

import android.app.Dialog;
import android.os.Bundle;

import com.briteto.pdfreader.pdfviewer.R;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/** Base {@link BottomSheetDialogFragment} that shows a {@link BottomSheetDialog} with the bottom sheet dialog theme. */
public class ThemedBottomSheetFragment extends BottomSheetDialogFragment {

    @Override
    public int getTheme() {
        return R.style.BottomSheetDialogTheme;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog uses getTheme(), so a subclass that overrides the theme also changes the
        // dialog.
        return new BottomSheetDialog(requireContext(), getTheme());
    }
}
