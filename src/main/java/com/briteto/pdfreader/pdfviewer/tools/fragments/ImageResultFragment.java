/*
 * Shows a list of result files, one per row, passed in as a FileSpec array. onCreate reads the
 * array from the arguments, and onViewCreated hands a copy of it to an ImageResultAdapter laid out
 * in a one-column grid.
 */
package com.briteto.pdfreader.pdfviewer.tools.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter4.layoutmanager.QuickGridLayoutManager;
import com.briteto.pdfreader.pdfviewer.data.files.FileSpec;
import com.briteto.pdfreader.pdfviewer.databinding.FragmentToolsImageResultBinding;
import com.briteto.pdfreader.pdfviewer.tools.adapters.ImageResultAdapter;
import com.ixronia.base.ui.binding.BaseBindingFragment;

import java.util.ArrayList;
import java.util.Arrays;

public class ImageResultFragment extends BaseBindingFragment<FragmentToolsImageResultBinding> {

    private static final String ARGS_FILE_SPECS = "args_file_specs";

    private FileSpec[] fileSpecs;

    public static ImageResultFragment newInstance(FileSpec[] fileSpecs) {
        Bundle args = new Bundle();
        args.putSerializable(ARGS_FILE_SPECS, fileSpecs);
        ImageResultFragment fragment = new ImageResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Class<FragmentToolsImageResultBinding> getBindingClass() {
        return FragmentToolsImageResultBinding.class;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate so the array is ready before onViewCreated builds the list.
        fileSpecs = (FileSpec[]) requireArguments().getSerializable(ARGS_FILE_SPECS);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageResultAdapter adapter = new ImageResultAdapter();
        // Copied into an ArrayList because Arrays.asList is fixed-size and only views the array,
        // so the adapter gets its own resizable list.
        adapter.submitList(new ArrayList<>(Arrays.asList(fileSpecs)));
        binding.rcvItems.setAdapter(adapter);
        // A span count of 1 lays the items out as a single column.
        binding.rcvItems.setLayoutManager(new QuickGridLayoutManager(requireContext(), 1));
    }
}
