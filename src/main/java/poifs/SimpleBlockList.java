/*
 * A BlockList built through the (int, byte) constructor with every abstract hook left empty, so
 * only the inherited block handling does any work.
 */
package poifs;

import android.content.IntentFilter;

import imaging.ProgressCallback;

public final class SimpleBlockList
extends BlockList {
    public SimpleBlockList(int n, byte b) {
        super(n, b);
    }

    @Override
    public void activate() {
    }

    @Override
    public IntentFilter createIntentFilter() {
        // Having no actions makes registerReceiver return before registering anything.
        return new IntentFilter();
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public void finish() {
    }

    @Override
    public void bind(Object object) {
    }

    @Override
    public void refresh() {
    }

    @Override
    public void unbind(Object object) {
    }

    @Override
    public void setCallback(ProgressCallback callback) {
    }

    @Override
    public void stop() {
    }

    @Override
    public void begin() {
    }

    @Override
    public void pause() {
    }
}
