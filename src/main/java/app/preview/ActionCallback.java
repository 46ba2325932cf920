package app.preview;

import com.briteto.pdfreader.pdfviewer.AppActivityHandle;
import com.evtavo.office.macro.Application;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Page pick of the office viewer's page strip (ItemSelectionHolder, kind 11): the document of
 * AppActivityHandle goes to the 0-based page, slide or sheet.
 */
public final class ActionCallback implements Function1<Integer, Unit> {
    public final AppActivityHandle activity;
    public final int kind;

    public ActionCallback(AppActivityHandle activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Unit invoke(Integer page) {
        Application application = AppActivityHandle.officeApp;
        String path = activity.filePath;
        if (application != null && path != null) {
            String lower = path.toLowerCase();
            if (lower.endsWith(".ppt") || lower.endsWith(".pptx")) {
                application.gotoPagePPT(page);
            } else if (lower.endsWith(".xls") || lower.endsWith(".xlsx")) {
                application.showSheet(page);
            } else {
                application.gotoPageDoc(page, path);
            }
        }
        return Unit.INSTANCE;
    }
}
