/*
 * Turns a finger-down on an item into a callback that receives that item's holder, choosing the
 * owner adapter and holder type by mode. Mode 0 reads the callback from a PageThumbnailAdapter's
 * action field, and any other mode reads it from a CloudFileAdapter's getHost(). Only ACTION_DOWN
 * is consumed, and every other event returns false.
 */
package app.adapter;

import android.view.MotionEvent;
import android.view.View;

import app.cloud.ui.CloudFileAdapter;
import app.holder.BindingHolder;
import app.ui.callbacks.ActionConsumer;

import com.chad.library.adapter4.BaseQuickAdapter;

public final class SelectionTouchListener implements View.OnTouchListener {
    public final int mode;
    public final BindingHolder holder;
    public final BaseQuickAdapter owner;

    public SelectionTouchListener(BaseQuickAdapter owner, BindingHolder holder, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean result = false;
        switch (this.mode) {
            case 0: {
                // These casts assume the constructor got the adapter and holder pair that matches
                // mode; a mismatch throws ClassCastException.
                PageThumbnailAdapter documentHolder = (PageThumbnailAdapter) owner;
                PickerItemHolder pickerItem = (PickerItemHolder) holder;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ActionConsumer callback = (ActionConsumer) documentHolder.action;
                    if (callback != null) {
                        callback.accept(pickerItem);
                    }
                    // Down is consumed even when there is no callback, so the rest of that gesture
                    // is still delivered to this listener.
                    result = true;
                }
                break;
            }
            default: {
                CloudFileAdapter cloudFileAdapter = (CloudFileAdapter) owner;
                PlainViewHolder clickListener = (PlainViewHolder) holder;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ActionConsumer callback = (ActionConsumer) cloudFileAdapter.getHost();
                    if (callback != null) {
                        callback.accept(clickListener);
                    }
                    result = true;
                }
                break;
            }
        }
        return result;
    }
}
