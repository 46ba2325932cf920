/*
 * Serves as the click listener for two unrelated dialogs, reusing eight loosely typed slots whose
 * meaning depends on the mode. Mode 0 forwards every slot and the clicked view to the
 * smart-actions premium button handler. Any other mode reads an image-to-PDF options form: a file
 * name, a password checkbox and text, and four spinner choices. With a non-blank name it starts a
 * PrintTask with those values and dismisses the dialog. With a blank name it refocuses the name
 * field, asks for the soft keyboard and shows a toast.
 */
package com.sysafen.ezteditor.feature.smartactions;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;

import com.briteto.pdfreader.pdfviewer.ImageToPDFActivity;
import com.google.android.material.button.MaterialButton;

import app.imagetopdf.ImageToPdfOptionsDialog;
import print.PrintTask;

public final class SmartActionsClickListener implements View.OnClickListener {

    public final int mode;

    /**
     * Holds the MaterialButton in mode 0 and the ImageToPdfOptionsDialog in other modes; the other
     * slots are recast per mode too. The constructor's argument order must therefore match the
     * cast order in onClick.
     */
    public final Object owner;

    public final TextView firstView;

    public final TextView secondView;

    public final Object thirdValue;

    public final Object fourthValue;

    public final Object fifthValue;

    /**
     * A Dialog (mode 0) and a spinner view (other modes) both implement KeyEvent.Callback, which
     * lets this one field hold either.
     */
    public final KeyEvent.Callback keyCallback;

    public final Object lastValue;

    public SmartActionsClickListener(Object owner, TextView firstView, TextView secondView, Object thirdValue, Object fourthValue, Object fifthValue, KeyEvent.Callback keyCallback, Object lastValue, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdValue = thirdValue;
        this.fourthValue = fourthValue;
        this.fifthValue = fifthValue;
        this.keyCallback = keyCallback;
        this.lastValue = lastValue;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                SmartActionsBottomSheet.onPremiumButtonClick((MaterialButton) this.owner, (MaterialButton) this.firstView, this.secondView, (SmartActionsBottomSheet) this.thirdValue, (AiPremiumAccessController) this.fourthValue, (SmartActionId) this.fifthValue, (Dialog) this.keyCallback, (Context) this.lastValue, view);
                return;
            default:
                ImageToPdfOptionsDialog optionsDialog = (ImageToPdfOptionsDialog) this.owner;
                EditText fileNameInput = (EditText) this.firstView;
                AppCompatCheckBox passwordCheckBox = (AppCompatCheckBox) this.secondView;
                EditText passwordInput = (EditText) this.thirdValue;
                AppCompatSpinner firstSpinner = (AppCompatSpinner) this.fourthValue;
                AppCompatSpinner secondSpinner = (AppCompatSpinner) this.fifthValue;
                AppCompatSpinner thirdSpinner = (AppCompatSpinner) this.keyCallback;
                AppCompatSpinner fourthSpinner = (AppCompatSpinner) this.lastValue;
                // Every spinner must have a selected item, because toString is called on each one
                // before the file name is checked.
                boolean usePassword = passwordCheckBox.isChecked();
                String password = passwordInput.getText().toString();
                String firstChoice = firstSpinner.getSelectedItem().toString();
                String secondChoice = secondSpinner.getSelectedItem().toString();
                String thirdChoice = thirdSpinner.getSelectedItem().toString();
                String fourthChoice = fourthSpinner.getSelectedItem().toString();
                ImageToPDFActivity imageToPDFActivity = optionsDialog.activity;
                // After trimming, a name made only of spaces counts as blank and takes the else
                // branch.
                String fileName = fileNameInput.getText().toString().trim();
                if (!fileName.equals("")) {
                    PrintTask printTask = new PrintTask();
                    printTask.images = optionsDialog.images;
                    printTask.activity = imageToPDFActivity;
                    printTask.fileName = fileName;
                    // The password text is copied only when the checkbox is ticked; otherwise the
                    // task's password field keeps its initial value.
                    if (usePassword) {
                        printTask.password = password;
                    }
                    printTask.firstSpinnerChoice = firstChoice;
                    printTask.secondSpinnerChoice = secondChoice;
                    printTask.thirdSpinnerChoice = thirdChoice;
                    printTask.fourthSpinnerChoice = fourthChoice;
                    printTask.execute(new Void[0]);
                    // The dialog closes right after execute returns, without waiting on the task's
                    // result.
                    optionsDialog.dismiss();
                } else {
                    // Focus moves first so that showSoftInput targets the name field;
                    // SHOW_IMPLICIT marks the keyboard request as not made explicitly by the user.
                    fileNameInput.requestFocus();
                    ((InputMethodManager) optionsDialog.requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(fileNameInput, InputMethodManager.SHOW_IMPLICIT);
                    // The toast uses the activity held by the dialog as its context.
                    Toast.makeText(imageToPDFActivity, com.briteto.pdfreader.pdfviewer.R.string.enter_file_name, Toast.LENGTH_SHORT).show();
                }
                return;
        }
    }
}
