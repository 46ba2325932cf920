package app.model;

import java.util.ArrayList;

import annotation.ToolType;

/**
 * The document screen as the form, comment, drawing and thumbnail controllers see it: pages,
 * annotation colours, modes and signature name. DocumentCallbacks implements it for
 * DocumentActivity.
 */
public interface FormHost {
    void showError();

    int getAnnotationColor(ToolType tool);

    void setAnnotationColor(ToolType tool, int color);

    boolean isPageRotatable(int pageIndex, int rotationRequest);

    boolean hasPageContent(int pageIndex);

    boolean hasUnsavedChanges();

    void showViewMode();

    boolean goToSearchResult(int docPageIndex);

    int getPageCount();

    void goToPage(int docPageIndex);

    ArrayList getAnnotationLinks();

    void setSignatureName(String text);

    LayoutMode getScrollMode();

    void setScrollMode(LayoutMode mode);
}
