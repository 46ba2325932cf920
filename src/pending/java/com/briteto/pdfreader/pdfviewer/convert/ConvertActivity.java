package com.briteto.pdfreader.pdfviewer.convert;

import adapters.ActionClickListener;
import app.chat.adapter.ChangeObserver;
import app.chat.adapter.MultiTypeAdapter;
import app.convert.ConvertType;
import ui.binding.DatabaseHandle;
import ui.binding.QueryStatement;
import app.delegate.MultiHandler;
import viewmodels.DiscoverViewModel;
import app.dispatch.AppHelper;
import dbutils.QueryUtils;
import app.actions.BaseActivity;
import org.greenrobot.eventbus.EventBus;
import events.FileEvent;
import org.greenrobot.eventbus.Subscribe;
import common.ActivityHolder;
import app.core.TaskDispatcher;
import storage.TemplateStore;
import dialogs.SheetDialog;
import app.databinding.ActivityConvertBinding;
import tasks2.ConversionTask;

import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.view.a1_2;
import androidx.core.view.p0_2;
import androidx.datastore.preferences.protobuf.w1;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.convert.search.SearchActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists stored conversion records, newest first. It queues a conversion for a file passed in the
 * intent or delivered by a FileEvent.
 */
public class ConvertActivity extends BaseActivity<ActivityConvertBinding, DiscoverViewModel> {
    public static final int DEFAULT_REQUEST_CODE = 0;

    /**
     * Set from the "convert_type" extra before search opens. onMessageEvent uses it for the file
     * that comes back.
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
        // Pairs with the registration in setUpView.
        EventBus.getDefault().unregister(this);
    }
    /**
     * Delivered on the main thread, so dismissing the dialog and showing a toast are allowed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FileEvent event) {
        // Only an existing regular file is queued. Directories and missing paths show the
        // unsupported-file toast.
        File f = new File(event.getPath());
        try {
            // The dialog is dismissed only while the activity is not finishing. Any exception from
            // dismissing is printed and ignored so the file still gets queued.
            if (loadingDialog != null && !isFinishing()) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (f.isFile()) {
            AppHelper.getConvertInstance().enqueueAndRefresh(convertType, f.getAbsolutePath());

        } else {
            Toast.makeText(ConvertActivity.this, getResources().getString(R.string.file_not_support), Toast.LENGTH_SHORT).show();
        }
    }
public SheetDialog loadingDialog;
public final boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Every item is reported as handled, not only Home.
        return true;
    }

    public final void setUpData() {
        // Load all conversion records, newest first
        TemplateStore convertDao = (TemplateStore) AppHelper.getConvertInstance().buffer;
        QueryStatement query = QueryStatement.obtain(0, "SELECT * FROM convert_spec ORDER BY create_at DESC");
        DatabaseHandle database = (DatabaseHandle) convertDao.database;
        database.assertQueryAllowed();
        Cursor cursor = QueryUtils.query(database, query, false);
        ArrayList<ConversionTask> conversionTaskList;
        try {
            // Column positions are resolved once, before the row loop.
            int uuidIndex = w1.i(cursor, "uuid");
            int createAtIndex = w1.i(cursor, "create_at");
            int pathInputIndex = w1.i(cursor, "path_input");
            int pathInputPasswordIndex = w1.i(cursor, "path_input_password");
            int convertTypeIndex = w1.i(cursor, "convert_type");
            int convertTimeoutIndex = w1.i(cursor, "convert_timeout");
            int stateIndex = w1.i(cursor, "state");
            int progressIndex = w1.i(cursor, "progress");
            int pathOutputIndex = w1.i(cursor, "path_output");
            // Capacity matches the row count.
            conversionTaskList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                ConversionTask task = new ConversionTask();
                // Nullable text columns stay null rather than becoming empty strings.
                task.uuid = cursor.isNull(uuidIndex) ? null : cursor.getString(uuidIndex);
                task.createAt = cursor.getLong(createAtIndex);
                task.pathInput = cursor.isNull(pathInputIndex) ? null : cursor.getString(pathInputIndex);
                task.pathInputPassword = cursor.isNull(pathInputPasswordIndex) ? null : cursor.getString(pathInputPasswordIndex);
                task.convertType = cursor.isNull(convertTypeIndex) ? null : TemplateStore.toConvertType(cursor.getString(convertTypeIndex));
                task.convertTimeout = cursor.getLong(convertTimeoutIndex);
                task.state = cursor.isNull(stateIndex) ? null : TemplateStore.toState(cursor.getString(stateIndex));
                task.progress = cursor.getInt(progressIndex);
                task.pathOutput = cursor.isNull(pathOutputIndex) ? null : cursor.getString(pathOutputIndex);
                conversionTaskList.add(task);
            }
        } finally {
            // The cursor and the query are released even if mapping a row throws.
            cursor.close();
            query.release();
        }

        listAdapter = new MultiTypeAdapter(conversionTaskList, new MultiHandler(this, 1));

        ((MutableLiveData) AppHelper.getConvertInstance().spec).observe(this, new ChangeObserver(this, 0));

        // linearLayout is hidden when there are no records.
        if (listAdapter.getItemCount() == 0) {
            binding.linearLayout.setVisibility(View.GONE);
        } else {
            binding.linearLayout.setVisibility(View.VISIBLE);
        }

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(listAdapter);

        binding.fabAdd.setOnClickListener(new ActionClickListener(this, 0));
        // The extra picks the conversion and opens search for the matching file type. Any value
        // other than "docx_to_pdf" or "ppt_to_pdf" is treated as spreadsheet to PDF.
        if (getIntent().hasExtra("convert_type")) {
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

            // A null path becomes "", which is never a file, so the toast is shown.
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

                // Queued with the type held in App.helper, not the convertType field.
                AppHelper.getConvertInstance().enqueueAndRefresh(App.helper, f.getAbsolutePath());
            } else {
                Toast.makeText(ConvertActivity.this, getResources().getString(R.string.file_not_support), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public final void setUpView(Bundle savedInstanceState) {
        ActivityHolder.attach(this);
        View mainView = findViewById(R.id.rl_main);
        TaskDispatcher insetsListener = new TaskDispatcher(1);
        WeakHashMap viewMap = a1_2.a;
        p0_2.l(mainView, insetsListener);
        // EventBus throws if the same subscriber registers twice, so a repeated setUpView must
        // skip registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().q(getResources().getString(R.string.convert_file));
        getSupportActionBar().m(true);
        getSupportActionBar().o();
    }
}
