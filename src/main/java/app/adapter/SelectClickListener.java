/*
 * Click handler for a watermark cell, tied to one image path and an action code. Action 0 hands
 * the path to a consumer kept on the adapter.
 */
package app.adapter;

import android.view.View;

import app.pdf.home.ResultConsumer;

public final class SelectClickListener implements View.OnClickListener {
    public final int actionId;
    public final PageThumbnailAdapter adapter;
    public final String path;

    public SelectClickListener(PageThumbnailAdapter adapter, String path, int actionId) {
        this.actionId = actionId;
        this.adapter = adapter;
        this.path = path;
    }

    @Override
    public final void onClick(View view) {
        switch (actionId) {
            case 0:
                ResultConsumer consumer = (ResultConsumer) adapter.pdfCore;
                if (consumer != null) {
                    consumer.accept(path);
                }
                break;
            // Any other code makes the path the adapter's selection, which restyles the cells and
            // notifies the adapter's listener.
            default:
                adapter.setSelected(path);
                break;
        }
    }
}
