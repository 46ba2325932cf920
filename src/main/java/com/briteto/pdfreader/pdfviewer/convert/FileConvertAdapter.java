/*
 * Binds a list of ConvertSpec records to rows that each show one conversion job: a source and
 * target icon pair picked from the convert type, plus a title, status text, progress bar and
 * cancel or done marker chosen from the WorkManager WorkInfo.State. Callers push new data through
 * setFileList, which swaps the list reference and redraws every row. Each bound row forwards taps
 * to OnSelectFileListener: the cancel card goes to onCancelFileListener and the whole row to
 * onSelectFileListener, both with the ConvertSpec bound at that time. Rows are recycled, so each
 * state branch sets every view's visibility itself.
 */
package com.briteto.pdfreader.pdfviewer.convert;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;

import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.convert.room.entity.ConvertSpec;
import app.convert.ConvertType;

import java.io.File;
import java.util.List;

public class FileConvertAdapter extends RecyclerView.Adapter<FileConvertAdapter.FileViewHolder> {

    /**
     * Used only to look up the status strings shown for running jobs.
     */
    private Context mContext;
    /**
     * May be null, in which case getItemCount reports zero rows.
     */
    private List<ConvertSpec> fileList;
    /**
     * May be null; both click handlers check it before calling.
     */
    private final OnSelectFileListener mListener;

    /**
     * Receives the ConvertSpec of the tapped row; the adapter keeps no selection state of its own.
     */
    public interface OnSelectFileListener {
        void onSelectFileListener(ConvertSpec file);

        void onCancelFileListener(ConvertSpec file);
    }

    /**
     * The list is stored by reference, not copied, so later changes to it only appear after
     * another notify call; notifyDataSetChanged rebinds every visible row.
     */
    public void setFileList(List<ConvertSpec> fileList) {
        this.fileList = fileList;
        notifyDataSetChanged();
    }

    public FileConvertAdapter(List<ConvertSpec> fileList, OnSelectFileListener listener, Context context) {
        this.mListener = listener;
        this.fileList = fileList;
        mContext = context;
    }

    @NonNull
    @Override
    public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_convert, parent, false);
        return new FileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FileViewHolder holder, int position) {
        final ConvertSpec file = fileList.get(position);
        // A record without a URI is drawn as an empty row: both texts cleared, progress, cancel
        // and done views hidden, and both click listeners removed so a recycled holder keeps no
        // stale handler. The two file icons are not reset and keep whatever the previous binding
        // set.
        if (file.getUri() == null) {
            holder.tv_title.setText("");
            holder.tv_convert.setText("");
            holder.progress.setVisibility(View.GONE);
            holder.progressbarLoading.setVisibility(View.GONE);
            holder.cvCancel.setVisibility(View.GONE);
            holder.imgDone.setVisibility(View.GONE);
            holder.cvCancel.setOnClickListener(null);
            holder.itemView.setOnClickListener(null);
            return;
        }
        try {
            // The left icon is the input format and the right one the output. A null type makes
            // the switch throw NullPointerException, which is caught and logged, leaving the icons
            // as they were; a type not listed here also leaves them unchanged.
            ConvertType convertType = file.getConvertType();
            switch (convertType) {
                case DOC_TO_PDF:
                    holder.imgFile.setImageResource(R.drawable.ic_docx);
                    holder.imgFile2.setImageResource(R.drawable.ic_pdf);
                    break;
                case XLS_TO_PDF:
                    holder.imgFile.setImageResource(R.drawable.ic_excel);
                    holder.imgFile2.setImageResource(R.drawable.ic_pdf);
                    break;
                case PPT_TO_PDF:
                    holder.imgFile.setImageResource(R.drawable.ic_ppt);
                    holder.imgFile2.setImageResource(R.drawable.ic_pdf);
                    break;
                case PDF_TO_DOC:
                    holder.imgFile.setImageResource(R.drawable.ic_pdf);
                    holder.imgFile2.setImageResource(R.drawable.ic_docx);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // ENQUEUED or BLOCKED shows the input name, a queue message and an empty bar; RUNNING
        // shows a staged bar; SUCCEEDED shows the output name and the done icon; FAILED and
        // CANCELLED show the input name with the cancel card. A null state matches no branch and
        // leaves the recycled row's views as they were.
        if (file.getState() == WorkInfo.State.ENQUEUED || file.getState() == WorkInfo.State.BLOCKED) {
            try {
                holder.tv_title.setText(file.getFileNameInput());
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.tv_convert.setText("Queuing for processing");
            holder.cvCancel.setVisibility(View.VISIBLE);
            holder.imgDone.setVisibility(View.GONE);
            // Reset to 0 because a recycled holder may still show an earlier job's progress.
            holder.progress.setProgress(0);
            holder.progress.setVisibility(View.VISIBLE);
            holder.progressbarLoading.setVisibility(View.GONE);
        } else if (file.getState() == WorkInfo.State.RUNNING) {
            try {
                holder.tv_title.setText(file.getFileNameInput());
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.cvCancel.setVisibility(View.VISIBLE);
            holder.imgDone.setVisibility(View.GONE);
            holder.progress.setVisibility(View.VISIBLE);
            holder.progressbarLoading.setVisibility(View.GONE);
            try {
                // Progress is read as fixed stages in steps of 20, each with its own message; for
                // example 40 sets the bar to 40 and shows R.string.upload_file. Any other value,
                // such as 50 or 100, leaves the bar and text as the last binding left them.
                switch (file.getProgress()) {
                    case 0:
                        holder.progress.setProgress(0);
                        holder.tv_convert.setText(mContext.getResources().getString(R.string.init_file));
                        break;
                    case 20:
                        holder.progress.setProgress(20);
                        holder.tv_convert.setText(mContext.getResources().getString(R.string.process_file));
                        break;
                    case 40:
                        holder.progress.setProgress(40);
                        holder.tv_convert.setText(mContext.getResources().getString(R.string.upload_file));
                        break;
                    case 60:
                        holder.progress.setProgress(60);
                        holder.tv_convert.setText(mContext.getResources().getString(R.string.converting_file));
                        break;
                    case 80:
                        holder.progress.setProgress(80);
                        holder.tv_convert.setText(mContext.getResources().getString(R.string.downloading_file));
                        break;
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        } else if (file.getState() == WorkInfo.State.SUCCEEDED) {
            try {
                // A finished job is titled with the output file name rather than the input one.
                holder.tv_title.setText(file.getFileNameOutPut());
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.tv_convert.setText("File Converted!");
            holder.cvCancel.setVisibility(View.GONE);
            holder.imgDone.setVisibility(View.VISIBLE);
            holder.progress.setVisibility(View.GONE);
            holder.progressbarLoading.setVisibility(View.GONE);
        } else if (file.getState() == WorkInfo.State.FAILED) {
            try {
                holder.tv_title.setText(file.getFileNameInput());
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.tv_convert.setText("File Convert Fail!");
            // The cancel card stays visible for failed and cancelled jobs, so the listener still
            // receives taps on them.
            holder.cvCancel.setVisibility(View.VISIBLE);
            holder.imgDone.setVisibility(View.GONE);
            holder.progress.setVisibility(View.GONE);
            holder.progressbarLoading.setVisibility(View.GONE);
        } else if (file.getState() == WorkInfo.State.CANCELLED) {
            try {
                holder.tv_title.setText(file.getFileNameInput());
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.tv_convert.setText("Cancelled!");
            holder.cvCancel.setVisibility(View.VISIBLE);
            holder.imgDone.setVisibility(View.GONE);
            holder.progress.setVisibility(View.GONE);
            holder.progressbarLoading.setVisibility(View.GONE);
        }

        // Both handlers capture this position's ConvertSpec, so a tap reports the record bound
        // here, even if the list reference is replaced before the row is rebound.
        holder.cvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCancelFileListener(file);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSelectFileListener(file);
                }
            }
        });
    }

    /**
     * Returns only the extension parsed from the file's URI, not a MIME type; for a file named
     * report.pdf it returns "pdf".
     */
    public static String getMimeType(final File file) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        return extension;
    }

    @Override
    public int getItemCount() {
        return fileList != null ? fileList.size() : 0;
    }

    /**
     * Looks up each child view once per inflated row, so rebinding does not search the view tree
     * again.
     */
    static class FileViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgFile;
        private ImageView imgFile2;
        private TextView tv_title;
        private TextView tv_convert;
        private ProgressBar progress;
        private ProgressBar progressbarLoading;
        private RelativeLayout rllCancel;
        private CardView cvCancel;
        private ImageView imgCancel;
        private ImageView imgDone;

        public FileViewHolder(@NonNull View itemView) {
            super(itemView);
            imgFile = (ImageView) itemView.findViewById(R.id.img_file);
            imgFile2 = (ImageView) itemView.findViewById(R.id.img_file2);
            progress = (ProgressBar) itemView.findViewById(R.id.progress);
            progressbarLoading = (ProgressBar) itemView.findViewById(R.id.progressbarLoading);
            rllCancel = (RelativeLayout) itemView.findViewById(R.id.rll_cancel);
            cvCancel = (CardView) itemView.findViewById(R.id.cv_cancel);
            imgCancel = (ImageView) itemView.findViewById(R.id.img_cancel);
            imgDone = (ImageView) itemView.findViewById(R.id.img_done);
            tv_convert = (TextView) itemView.findViewById(R.id.tv_convert);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
