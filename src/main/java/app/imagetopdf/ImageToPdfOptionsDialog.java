/*
 * Bottom sheet where the user sets the options for turning the chosen images into a PDF: file
 * name, optional password, orientation, page size, margin and compression. The sheet opens fully
 * expanded. The close and save buttons hand off to listeners, and the save listener receives every
 * input view with mode 1.
 */
package app.imagetopdf;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;

import com.briteto.pdfreader.pdfviewer.ImageToPDFActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.sysafen.ezteditor.feature.smartactions.SmartActionsClickListener;

import app.callbacks.ClearTextClickListener;
import app.callbacks.ClearButtonVisibilityWatcher;

import app.listener.ClickDispatcher;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import mu.bruno.lib.R;

import ui.dialog.ThemedBottomSheetFragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class ImageToPdfOptionsDialog extends ThemedBottomSheetFragment {
    public final ImageToPDFActivity activity;
    /**
     * The images are kept only to check that at least one was chosen before the form is set up.
     */
    public final ArrayList images;

    public ImageToPdfOptionsDialog(ArrayList arrayList, ImageToPDFActivity imageToPDFActivity) {
        this.images = arrayList;
        this.activity = imageToPDFActivity;
    }

    @Override
    public final int getTheme() {
        return R.style.Widget_AppTheme_BottomSheet;
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = super.onCreateDialog(bundle);
        // Mode 0 of DialogShowListener expands the bottom sheet once the dialog is shown, so the
        // whole form is visible without dragging.
        dialog.setOnShowListener(new DialogShowListener((BottomSheetDialog) dialog, 0));
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(com.briteto.pdfreader.pdfviewer.R.layout.file_alert_dialog, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // With no images, a toast is shown and setup stops. No listeners are attached, so the
        // close and save buttons do nothing.
        if (this.images.size() < 1) {
            Toast.makeText(requireContext(), "You need to add at least 1 image file", Toast.LENGTH_LONG).show();
            return;
        }
        TextInputLayout password = view.findViewById(com.briteto.pdfreader.pdfviewer.R.id.editTextPassword);
        EditText textPassword = view.findViewById(com.briteto.pdfreader.pdfviewer.R.id.password);
        AppCompatCheckBox securePDF = view.findViewById(com.briteto.pdfreader.pdfviewer.R.id.securePDF);
        // The password layout is shown only while securePDF is checked.
        securePDF.setOnCheckedChangeListener(new CheckedVisibilityListener(password));
        AppCompatSpinner spinnerOrientation = view.findViewById(com.briteto.pdfreader.pdfviewer.R.id.pageorientation);
        ArrayAdapter arrayAdapter = new ArrayAdapter(this.activity, com.briteto.pdfreader.pdfviewer.R.layout.simple_spinner_item, new String[]{"Portrait", "Landscape"});
        arrayAdapter.setDropDownViewResource(com.briteto.pdfreader.pdfviewer.R.layout.simple_spinner_dropdown_item);
        spinnerOrientation.setAdapter(arrayAdapter);
        // Each spinner's start value is the index of its default: Portrait here.
        spinnerOrientation.setSelection(0);
        AppCompatSpinner pagesize = view.findViewById(com.briteto.pdfreader.pdfviewer.R.id.pagesize);
        ArrayAdapter arrayAdapter2 = new ArrayAdapter(this.activity, com.briteto.pdfreader.pdfviewer.R.layout.simple_spinner_item, new String[]{"Fit (Same page size as image)", "A4 (297x210 mm)", "US Letter (215x279.4 mm)"});
        arrayAdapter2.setDropDownViewResource(com.briteto.pdfreader.pdfviewer.R.layout.simple_spinner_dropdown_item);
        pagesize.setAdapter(arrayAdapter2);
        // Index 1 selects the A4 entry as the default page size.
        pagesize.setSelection(1);
        AppCompatSpinner margin = view.findViewById(com.briteto.pdfreader.pdfviewer.R.id.margin);
        ArrayAdapter arrayAdapter3 = new ArrayAdapter(this.activity, com.briteto.pdfreader.pdfviewer.R.layout.simple_spinner_item, new String[]{"No margin", "Small", "Big"});
        arrayAdapter3.setDropDownViewResource(com.briteto.pdfreader.pdfviewer.R.layout.simple_spinner_dropdown_item);
        margin.setAdapter(arrayAdapter3);
        // Index 0 selects "No margin".
        margin.setSelection(0);

        AppCompatSpinner compression = view.findViewById(com.briteto.pdfreader.pdfviewer.R.id.compression);
        ArrayAdapter arrayAdapterCompression = new ArrayAdapter(this.activity, com.briteto.pdfreader.pdfviewer.R.layout.simple_spinner_item, new String[]{"Low", "Medium", "High"});
        arrayAdapterCompression.setDropDownViewResource(com.briteto.pdfreader.pdfviewer.R.layout.simple_spinner_dropdown_item);
        compression.setAdapter(arrayAdapterCompression);
        // Index 0 selects "Low" compression.
        compression.setSelection(0);

        EditText editText2 = view.findViewById(com.briteto.pdfreader.pdfviewer.R.id.editText2);
        FrameLayout btn_clear_name = view.findViewById(com.briteto.pdfreader.pdfviewer.R.id.btn_clear_name);
        // The clear button and the text watcher are both created with mode 1 and work on the same
        // name field.
        btn_clear_name.setOnClickListener(new ClearTextClickListener(editText2, 1));
        editText2.addTextChangedListener(new ClearButtonVisibilityWatcher(btn_clear_name, 1));
        long currentTimeMillis = System.currentTimeMillis();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat
                ("yyyyMMdd HH.mm.ss");
        Date resultdate = new Date(currentTimeMillis);
        String format = simpleDateFormat.format(resultdate);
        editText2.setText(requireContext().getResources().getString(R.string.app_name) + " " + format);
        // Pressing Done or Search on the keyboard hides it without submitting the form.
        editText2.setOnEditorActionListener(new KeyboardHideEditorListener(this, editText2));

        // Mode 16 of ClickDispatcher receives this dialog as its target.
        view.findViewById(com.briteto.pdfreader.pdfviewer.R.id.bt_close).setOnClickListener(new ClickDispatcher(this, 16));
        // The save listener gets the name field, the checkbox, the password EditText (not its
        // layout) and the orientation, margin, page size and compression spinners, in that order.
        view.findViewById(com.briteto.pdfreader.pdfviewer.R.id.bt_save).setOnClickListener(
                new SmartActionsClickListener(this, editText2, securePDF, textPassword, spinnerOrientation, margin, pagesize, compression, 1));
    }
}
