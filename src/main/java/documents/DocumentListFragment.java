package documents;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.pdfreader.pdfviewer.PDFViewerActivity;
import com.briteto.pdfreader.pdfviewer.R;
import com.evtavo.office.AppActivity2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.filelist.FileType;
import scan.FileScanTask;

/**
 * One file tab of MainActivityV2: the scanned documents of one type (PDF, WORD, EXCEL or PPT) in a
 * list (R.id.mp_recycler_view, which the home pager's nested scrolling looks up). A tap opens a PDF
 * in the PDF viewer and any other document in the office viewer.
 */
public final class DocumentListFragment extends Fragment {
    private static final String ARG_TYPE = "type";

    public final ArrayList<File> files = new ArrayList<>();
    public final FileAdapter adapter = new FileAdapter();

    public static DocumentListFragment newInstance(FileType type) {
        DocumentListFragment fragment = new DocumentListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type.name());
        fragment.setArguments(args);
        return fragment;
    }

    public FileType getType() {
        return FileType.valueOf(requireArguments().getString(ARG_TYPE));
    }

    /** Keeps the files of this tab's type from a scan result and shows them. */
    public void setFiles(List<File> scanned) {
        FileType type = getType();
        files.clear();
        for (File file : scanned) {
            if (FileScanTask.typeOf(file) == type) {
                files.add(file);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setId(R.id.mp_recycler_view);
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(adapter);
        return list;
    }

    public void open(File file) {
        Intent intent;
        if (getType() == FileType.PDF) {
            intent = new Intent(requireContext(), PDFViewerActivity.class);
        } else {
            intent = new Intent(requireContext(), AppActivity2.class);
            intent.putExtra("KEY_SELECTED_FILE_NAME", file.getName());
        }
        intent.putExtra("filePath", file.getAbsolutePath());
        startActivity(intent);
    }

    /** Rows of file name over folder; a tap opens the file. */
    public final class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            File file = files.get(position);
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(file.getName());
            ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(file.getParent());
            holder.itemView.setOnClickListener(v -> open(file));
        }

        @Override
        public int getItemCount() {
            return files.size();
        }
    }
}
