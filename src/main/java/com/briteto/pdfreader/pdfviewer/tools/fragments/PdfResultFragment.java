/*
 * Shows the PDF produced by a tool: a thumbnail, name, date and size, plus buttons to share, open,
 * print or pass the same file on to other PDF tools. Each tool button starts an activity for the
 * file held in fileSpec, either directly or through PagePickActivity along with the target
 * activity class. A rating card stays visible until a rating is stored in preferences. It opens
 * either the app's store page or a feedback sheet that sends its text by email. A ToolPresenter is
 * attached in onAttach and released in onDetach.
 */
package com.briteto.pdfreader.pdfviewer.tools.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.print.PrintManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.R;
import app.print.PdfPrintAdapter;
import com.briteto.pdfreader.pdfviewer.Utils.ViewUtils;
import com.briteto.pdfreader.pdfviewer.Utils.glide.pdfthumb.PdfThumbModel;
import com.briteto.pdfreader.pdfviewer.data.files.FileSpec;
import com.briteto.pdfreader.pdfviewer.databinding.FragmentToolsPdfResultBinding;
import com.briteto.pdfreader.pdfviewer.mainv3.PreferencesManager;
import com.briteto.pdfreader.pdfviewer.tools.activities.AddPageNumberActivity;
import com.briteto.pdfreader.pdfviewer.tools.activities.AddWatermarkActivity;
import com.briteto.pdfreader.pdfviewer.tools.activities.ExtractPageActivity;
import com.briteto.pdfreader.pdfviewer.tools.activities.ManagePageActivity;
import com.briteto.pdfreader.pdfviewer.tools.activities.MergePdfActivity;
import com.briteto.pdfreader.pdfviewer.tools.activities.PagePickActivity;
import com.briteto.pdfreader.pdfviewer.tools.activities.SplitPdfActivity;
import com.briteto.pdfreader.pdfviewer.tools.presenter.ToolPresenter;
import com.briteto.pdfreader.pdfviewer.v4.activities.PDFViewEditorActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixronia.base.ui.binding.BaseBindingFragment;
import com.ixronia.base.ui.utils.ScreenUtils;

import java.util.ArrayList;

public class PdfResultFragment extends BaseBindingFragment<FragmentToolsPdfResultBinding> {

    private static final String ARGS_FILE_SPEC = "args_file_spec";
    private FileSpec fileSpec;
    private ToolPresenter toolPresenter;

    /**
     * The FileSpec travels as a Serializable and is read back in onCreate, before onViewCreated
     * uses it.
     */
    public static PdfResultFragment newInstance(FileSpec fileSpec) {
        Bundle args = new Bundle();
        args.putSerializable(ARGS_FILE_SPEC, fileSpec);
        PdfResultFragment fragment = new PdfResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Class<FragmentToolsPdfResultBinding> getBindingClass() {
        return FragmentToolsPdfResultBinding.class;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fileSpec = (FileSpec) requireArguments().getSerializable(ARGS_FILE_SPEC);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The presenter lives from attach to detach; onDetach sets it to null, so it can only be
        // used while the fragment is attached.
        toolPresenter = new ToolPresenter();
        toolPresenter.attachView(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        toolPresenter.detachView();
        toolPresenter = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The thumbnail is rendered from the PDF at the file path at a size of 92 dp. It is cached
        // under the FileSpec through ObjectKey, so a cached image is reused only for an equal
        // FileSpec.
        Glide.with(App.getMyApp())
                .load(new PdfThumbModel(fileSpec.path, ScreenUtils.dp2px(92)))
                .signature(new ObjectKey(fileSpec))
                .into(binding.ivThumb);
        binding.tvName.setText(fileSpec.name);
        binding.tvDate.setText(fileSpec.getDateString(requireContext()));
        binding.tvSize.setText(fileSpec.getSizeString(requireContext()));

        ViewUtils.singleClick(binding.btnShare, v -> {
            try {
                App.trackingEvent("SHARE");
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                // The read grant lets the receiving app open the content URI from getUri. Any
                // exception while building or launching the chooser shows a generic error toast.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, fileSpec.getUri(requireContext()));
                intent.setType(fileSpec.mimeType);
                startActivity(Intent.createChooser(intent, "Share Document"));
            } catch (Exception throwable) {
                Toast.makeText(App.getMyApp(), R.string.mix_txt_something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        });

        ViewUtils.singleClick(binding.btnOpen, v -> {
            // Opens the editor with both the content URI as data and the raw path as the filePath
            // extra.
            Intent browserIntent = new Intent(requireContext(), PDFViewEditorActivity.class);
            browserIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            browserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            browserIntent.setData(fileSpec.getUri(requireContext()));
            browserIntent.putExtra("filePath", fileSpec.path);
            startActivity(browserIntent);
        });

        // Merge starts with a list holding only this result file.
        ViewUtils.singleClick(binding.layoutMergePdf, v -> startActivity(MergePdfActivity.newIntent(requireContext(), getFiles())));

        // Split, extract, watermark and page-number all go through PagePickActivity first. It
        // receives a filebrowser.FileSpec built from the path and the activity class to continue
        // to.
        ViewUtils.singleClick(binding.layoutSplitPdf, v -> startActivity(PagePickActivity.createIntent(requireContext(), new filebrowser.FileSpec(fileSpec.path), SplitPdfActivity.class)));

        ViewUtils.singleClick(binding.layoutManagePage, v -> startActivity(ManagePageActivity.newIntent(requireContext(), fileSpec)));

        ViewUtils.singleClick(binding.layoutExtractPage, v -> startActivity(PagePickActivity.createIntent(requireContext(), new filebrowser.FileSpec(fileSpec.path), ExtractPageActivity.class)));

        ViewUtils.singleClick(binding.layoutAddWatermark, v -> startActivity(PagePickActivity.createIntent(requireContext(), new filebrowser.FileSpec(fileSpec.path), AddWatermarkActivity.class)));

        ViewUtils.singleClick(binding.layoutAddPageNumber, v -> startActivity(PagePickActivity.createIntent(requireContext(), new filebrowser.FileSpec(fileSpec.path), AddPageNumberActivity.class)));

        // Signing launches the same editor intent as the Open button.
        ViewUtils.singleClick(binding.layoutSignPdf, v -> {
            Intent browserIntent = new Intent(requireContext(), PDFViewEditorActivity.class);
            browserIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            browserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            browserIntent.setData(fileSpec.getUri(requireContext()));
            browserIntent.putExtra("filePath", fileSpec.path);
            startActivity(browserIntent);
        });

        ViewUtils.singleClick(binding.layoutPrintPdf, v -> {
            try {
                Context context = requireContext();
                // The file's content URI is printed through PdfPrintAdapter, with the file name as
                // the print job name. Throwable is caught, not only Exception, so errors also end
                // in the toast.
                PdfPrintAdapter pda = new PdfPrintAdapter(context, fileSpec.getUri(context));
                PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
                printManager.print(fileSpec.name, pda, null);
            } catch (Throwable throwable) {
                Toast.makeText(App.getMyApp(), R.string.mix_txt_something_went_wrong, Toast.LENGTH_SHORT).show();
            }

        });

        initRate();
    }

    /**
     * pref_rate is written only on the five-star path. After a lower rating it stays empty, so the
     * card keeps showing, and each lower rating just opens the feedback sheet again.
     */
    private void initRate() {
        String rate = PreferencesManager.getString(requireActivity(), "pref_rate");
        if (rate.isEmpty()) {
            binding.rateLayout.getRoot().setVisibility(View.VISIBLE);
            binding.rateLayout.rateButton.setOnClickListener(v -> {
                // The bar's float rating is truncated to an int, so 4.5 becomes 4. That value
                // picks the branch and names the tracking event.
                int rating = (int) binding.rateLayout.ratingbar.getRating();
                App.trackingEvent("action_rate_" + rating);
                if (rating < 5) {
                    openDialogFeedback(requireActivity(), rating);
                } else {
                    final String appPackageName = requireActivity().getPackageName();
                    try {
                        // The store app is tried first; if no activity handles the market URI, the
                        // web page for the same package is opened instead.
                        requireActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        requireActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                    // Stored as a float string such as "5.0". initRate only checks for emptiness,
                    // so any stored value hides the card.
                    PreferencesManager.setString(requireActivity(), "pref_rate", rating * 1f + "");
                }
            });
        } else {
            binding.rateLayout.getRoot().setVisibility(View.GONE);
        }
    }

    /**
     * Bottom-sheet feedback form with its rating bar set to the rating chosen on the card. The
     * show listener expands the sheet fully as soon as it appears.
     */
    private void openDialogFeedback(Activity context, int rate) {
        final BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.DialogStyle);
        dialog.setOnShowListener(dialog1 -> {
            BottomSheetDialog d = (BottomSheetDialog) dialog1;
            FrameLayout bottomSheet =  d.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        });
        LayoutInflater inflater = context.getLayoutInflater();

        View dialogView = inflater.inflate(R.layout.dialog_feedback, null);
        dialog.setContentView(dialogView);
        dialog.show();
        TextView tvcount = dialogView.findViewById(R.id.count);
        final EditText text = dialogView.findViewById(R.id.body);

        final RatingBar ratingBar = dialogView.findViewById(R.id.dialog_rating_rating_bar);
        ratingBar.setRating(rate);

        text.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // The counter shows the current length out of 500, so 42 characters display as
                // "42/500".
                tvcount.setText(s.length() + "/500");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        Button btnCancel = dialogView.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(v -> {
            dialog.dismiss();
        });

        Button btnSubmit = dialogView.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(v -> {
            // Empty feedback only closes the sheet. Otherwise the sheet closes and an email with
            // recipient, subject and body is started.
            if (text.getText().toString().isEmpty()) {
                dialog.dismiss();
            } else {
                dialog.dismiss();
                String[] TO = new String[]{"feedback@mail.example"};
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:"));

                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_EMAIL, TO);
                // The subject is the feedback string resource and the app name joined by a space.
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_app) + " " + getString(R.string.app_name));
                sendIntent.putExtra(Intent.EXTRA_TEXT, "" + text.getText().toString());
                // The mailto selector limits the chooser to email apps, while the ACTION_SEND
                // intent still carries the extras.
                sendIntent.setSelector(emailIntent);
                context.startActivity(Intent.createChooser(sendIntent, getString(R.string.send_email)));

            }
        });
    }

    /**
     * Builds a new one-element list on each call, so the merge screen receives only this result
     * file.
     */
    private ArrayList<FileSpec> getFiles() {
        return new ArrayList<FileSpec>() {{
            add(fileSpec);
        }};
    }

}
