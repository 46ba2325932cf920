/*
 * Lists the FileSpec array passed under args_file_specs as thumbnails in a one-column grid.
 * onCreate reads the array and onViewCreated copies it into a mutable list for a ThumbnailAdapter,
 * so the argument must be set before the fragment is created.
 */
package app.pdf.home;

import android.os.Bundle;
import android.view.View;

import app.adapter.ThumbnailAdapter;
import app.databinding.FragmentToolsImageResultBinding;
import com.ixronia.base.ui.binding.BaseBindingFragment;
import com.chad.library.adapter4.layoutmanager.QuickGridLayoutManager;
import filebrowser.FileSpec;

import java.util.ArrayList;
import java.util.Arrays;

public class FileListFragment extends BaseBindingFragment<FragmentToolsImageResultBinding> {

    public FileSpec[] fileSpecs;

    @Override
    public final Class getBindingClass() {
        return FragmentToolsImageResultBinding.class;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fileSpecs = (FileSpec[]) requireArguments().getSerializable("args_file_specs");
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ThumbnailAdapter adapter = new ThumbnailAdapter(0);
        // A null array makes Arrays.asList throw NullPointerException here; an empty array shows
        // an empty list.
        adapter.submitList(new ArrayList<>(Arrays.asList(fileSpecs)));
        binding.recyclerView.setAdapter(adapter);
        // A span count of 1 makes the grid a single column.
        binding.recyclerView.setLayoutManager(new QuickGridLayoutManager(requireContext(), 1));
    }
}
