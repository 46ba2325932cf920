/*
 * Lists the document-to-PDF conversion history and starts new conversions. setUpView turns on
 * edge-to-edge drawing, subscribes to EventBus and sets up the toolbar. setUpData reads every
 * convert_spec row through Room into the list adapter and observes the conversion instance's
 * LiveData. It then acts on launch extras: convert_type opens SearchActivity for one file type,
 * and path enqueues that file. A file chosen later arrives as a FileEvent, which is enqueued with
 * the last chosen convertType. The subscription is removed in onDestroy.
 */
package com.briteto.pdfreader.pdfviewer.convert;

import app.chat.adapter.ActionClickListener;
import app.chat.adapter.ChangeObserver;
import app.chat.adapter.MultiTypeAdapter;
import app.convert.ConvertType;
import app.delegate.MultiHandler;
import viewmodels.DiscoverViewModel;
import app.dispatch.AppHelper;
import app.actions.BaseActivity;
import org.greenrobot.eventbus.EventBus;
import events.FileEvent;
import org.greenrobot.eventbus.Subscribe;
import androidx.activity.EdgeToEdge;
import app.core.TaskDispatcher;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.databinding.ActivityConvertBinding;
import com.briteto.pdfreader.pdfviewer.convert.room.ConvertDatabase;
import com.briteto.pdfreader.pdfviewer.convert.room.entity.ConvertSpec;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.work.WorkInfo;

import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.convert.search.SearchActivity;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

public class ConvertActivity extends BaseActivity<ActivityConvertBinding, DiscoverViewModel> {
    public static final int DEFAULT_REQUEST_CODE = 0;

    /**
     * Set only when a convert_type extra is handled. Otherwise it stays null, and onMessageEvent
     * passes it on as it is.
     */
    public ConvertType convertType;

    public MultiTypeAdapter listAdapter;
    public final int getLayoutId() {
        return R.layout.activity_convert;
    }
    public final Class<DiscoverViewModel> getViewModel() {
        return DiscoverViewModel.class;
    }

    public RelativeLayout contentLayout;
    public RelativeLayout emptyLayout;
    public RelativeLayout errorLayout;
    public RelativeLayout loadingLayout;
public final void onDestroy() {
        super.onDestroy();
        // Matches the register call in setUpView, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
    /**
     * Delivered on the main thread, so dismissing the dialog and showing a toast here run on the
     * UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FileEvent event) {
        File f = new File(event.getPath());
        try {
            // The dialog is dismissed only while the activity is not finishing. Any exception from
            // dismiss is printed and ignored, so the file is still handled.
            if (loadingDialog != null && !isFinishing()) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only a path that names an existing regular file is enqueued. A directory or a missing
        // path shows the file_not_support toast.
        if (f.isFile()) {
            AppHelper.getConvertInstance().enqueueAndRefresh(convertType, f.getAbsolutePath());

        } else {
            Toast.makeText(ConvertActivity.this, getResources().getString(R.string.file_not_support), Toast.LENGTH_SHORT).show();
        }
    }
public BottomSheetDialog loadingDialog;
public final boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        // Home-up acts as back. Every item is reported as handled by returning true, after the
        // superclass has seen it.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    public final void setUpData() {
        // Load all conversion records, newest first
        // The convert instance builds the shared database on its first use.
        AppHelper.getConvertInstance();
        // The query has no arguments and is ordered by createAt descending, so the newest record
        // comes first. The query object comes from Room's pool and must be released.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM convert_spec ORDER BY createAt DESC", 0);
        RoomDatabase database = ConvertDatabase.instance;
        // Room checks that this thread is not inside a suspending transaction. The query itself
        // runs on the calling thread.
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        ArrayList<ConvertSpec> conversionTaskList;
        try {
            // Columns are looked up by name, so a table missing any of them throws before any row
            // is read. pathInputIndex reads the uri column and pathOutputIndex reads the
            // pathConverted column.
            int uuidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uuid");
            int createAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createAt");
            int pathInputIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uri");
            int fileNameInputIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileNameInput");
            int convertTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "convertType");
            int convertTimeoutIndex = CursorUtil.getColumnIndexOrThrow(cursor, "convertTimeout");
            int stateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "state");
            int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
            int pathOutputIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pathConverted");
            conversionTaskList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                ConvertSpec task = new ConvertSpec();
                task.setUuid(cursor.isNull(uuidIndex) ? null : cursor.getString(uuidIndex));
                task.setCreateAt(cursor.getLong(createAtIndex));
                task.setUri(cursor.isNull(pathInputIndex) ? null : cursor.getString(pathInputIndex));
                task.setFileNameInput(cursor.isNull(fileNameInputIndex) ? null : cursor.getString(fileNameInputIndex));
                // Enum columns store the constant's name. valueOf rebuilds the constant, so a
                // stored name that is not in ConvertType or WorkInfo.State throws
                // IllegalArgumentException.
                task.setConvertType(cursor.isNull(convertTypeIndex) ? null : ConvertType.valueOf(cursor.getString(convertTypeIndex)));
                task.setConvertTimeout(cursor.getLong(convertTimeoutIndex));
                task.setState(cursor.isNull(stateIndex) ? null : WorkInfo.State.valueOf(cursor.getString(stateIndex)));
                task.setProgress(cursor.getInt(progressIndex));
                task.setPathConverted(cursor.isNull(pathOutputIndex) ? null : cursor.getString(pathOutputIndex));
                conversionTaskList.add(task);
            }
        } finally {
            // The cursor is closed and the query released even when reading throws.
            cursor.close();
            query.release();
        }

        // The adapter is built from the snapshot just loaded. The observer below is tied to this
        // activity's lifecycle.
        listAdapter = new MultiTypeAdapter(conversionTaskList, new MultiHandler(this, 1));

        ((MutableLiveData) AppHelper.getConvertInstance().fourth).observe(this, new ChangeObserver(this, 0));

        // linearLayout is shown only when at least one record was loaded.
        if (listAdapter.getItemCount() == 0) {
            binding.linearLayout.setVisibility(View.GONE);
        } else {
            binding.linearLayout.setVisibility(View.VISIBLE);
        }

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(listAdapter);

        binding.fabAdd.setOnClickListener(new ActionClickListener(this, 0));
        if (getIntent().hasExtra("convert_type")) {
            // docx_to_pdf and ppt_to_pdf are matched exactly, and any other convert_type value
            // goes to the XLS branch. Each branch logs an event, sets convertType and opens
            // SearchActivity for that file type.
            if (getIntent().getStringExtra("convert_type").equals("docx_to_pdf")) {
                App.logEvent("DOCX2PDF");
                convertType = ConvertType.DOC_TO_PDF;
                startActivity(SearchActivity.createIntent(this, convertType, SearchActivity.FileType.DOCX.toString()));
            } else if (getIntent().getStringExtra("convert_type").equals("ppt_to_pdf")) {
                App.logEvent("PPT2PDF");
                startActivity(SearchActivity.createIntent(this, convertType = ConvertType.PPT_TO_PDF, SearchActivity.FileType.PPT.toString()));
            } else {
                App.logEvent("XLS2PDF");
                startActivity(SearchActivity.createIntent(this, convertType = ConvertType.XLS_TO_PDF, SearchActivity.FileType.XLSX.toString()));
            }
        }

        if (getIntent().hasExtra("path")) {
            String path = getIntent().getStringExtra("path");

            // A path extra that is present but null becomes the empty string. That string is not a
            // file, so the toast is shown.
            if (path == null) {
                path = "";
            }
            File f = new File(path);
            try {
                if (loadingDialog != null && !isFinishing()) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (f.isFile()) {

                // Unlike onMessageEvent, this call passes App.helper rather than convertType.
                AppHelper.getConvertInstance().enqueueAndRefresh(App.helper, f.getAbsolutePath());
            } else {
                Toast.makeText(ConvertActivity.this, getResources().getString(R.string.file_not_support), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public final void setUpView(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        View mainView = findViewById(R.id.rl_main);
        TaskDispatcher insetsListener = new TaskDispatcher(1);
        ViewCompat.setOnApplyWindowInsetsListener(mainView, insetsListener);
        // The guard stops a second setUpView call from registering again, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setSupportActionBar(binding.toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar above, so these
        // calls must come after it.
        getSupportActionBar().setTitle(getResources().getString(R.string.convert_file));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }
}
