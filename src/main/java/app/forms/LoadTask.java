package app.forms;

import java.net.URL;

import app.annotation.InkController;
import pdf.editor.ui.ResultSupplier;

public final class LoadTask implements ResultSupplier {
    public int pageIndex;
    public Object resolver;
    public long cancelToken;

    public LoadTask(int pageIndex, URL url, long cancelToken) {
        this.pageIndex = pageIndex;
        this.resolver = url;
        this.cancelToken = cancelToken;
    }

    /**
     * Loads the ink shape of pageIndex from the controller's resolver, cancelToken as its key.
     */
    @Override
    public Object run() {
        return ((InkController) resolver).resolver.newShape(pageIndex, cancelToken);
    }

    /**
     * Fields stay at their defaults until assigned.
     */
    public LoadTask() {}
}
