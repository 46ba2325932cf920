/*
 * A reader component that exposes its Android view and its text scale and current source page,
 * takes page and interaction listeners and chrome viewport insets, and offers destroy for
 * teardown.
 */
package viewer;

import android.view.View;

public interface ReaderView {
    View getView();

    void destroy();

    float textScale();

    void setTextScale(float f);

    int currentSourcePage();

    void setPageListener(PageListener listener);

    void setReadingInteractionListener(ReadingInteractionListener listener);

    void setChromeViewportInsets(int i, int i2);
}
