// Stand-in for the MuPDF viewer (com.artifex.mupdfdemo, MuPDF's native library and viewer classes, not
// served): hands on to Apache PDFBox (org.apache.pdfbox:pdfbox) to read, render, search and change PDF pages,
// and shows the pages one under the other.

package com.artifex.mupdfdemo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/** One PageView for each page of the document. */
public class MuPDFPageAdapter extends BaseAdapter {
    private final Context context;
    private final MuPDFCore core;

    public MuPDFPageAdapter(Context context, MuPDFCore core) {
        this.context = context;
        this.core = core;
    }

    @Override
    public int getCount() {
        return core.countPages();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PageView view = convertView instanceof PageView ? (PageView) convertView : new PageView(context, core);
        view.setPage(position);
        return view;
    }
}
