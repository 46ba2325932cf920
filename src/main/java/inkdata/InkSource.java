package inkdata;

import forms.PageRequest;
import inkload.InkLoadCallback;

/**
 * Where a page view's ink session loads the ink already on a page from: request.page and
 * request.generation (the load sequence) name it, request.payload is the loader. Answers whether
 * a load was started; the callback gets the page's ink (annotation.TimedItems).
 */
public interface InkSource {
    boolean load(PageRequest request, InkLoadCallback callback);
}
