package viewer;

import android.view.View;

public interface ReaderView {
    View getView();

    void destroy();

    float textScale();

    void setTextScale(float f);

    int currentSourcePage();

    void setPageListener(TemplateStore overlay);

    void setReadingInteractionListener(FileList callback);

    void setChromeViewportInsets(int i, int i2);
}
