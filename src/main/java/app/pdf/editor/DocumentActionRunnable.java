/*
 * Runs one deferred action on a DocumentActivity, picked by the integer kind fixed at
 * construction: refreshing the chrome, marking recovery, leaving reading mode, confirming or
 * cancelling exit, updating the native ad, handling back, saving, or opening a PDF picker. Each
 * run reads the two final fields and takes exactly one branch of the switch. Repeated runs of one
 * instance therefore take the same branch, though the result still depends on the activity's state
 * at that moment.
 */
package app.pdf.editor;

import android.content.Intent;
import android.net.Uri;

import com.briteto.pdf.viewer.DocumentActivity;
import com.sysafen.ezteditor.core.common.DerivedDocuments;
import com.sysafen.ezteditor.core.common.ExternalOpenAdsBridge;
import com.sysafen.ezteditor.core.ui.RewardedUnlock;

public final class DocumentActionRunnable implements InkDoneRunnable {
    /**
     * Selects the branch in run: 0 through 8 each have their own action, and any other value
     * finishes the activity.
     */
    public final int kind;
    public final DocumentActivity activity;

    public DocumentActionRunnable(DocumentActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        DocumentActivity doc = this.activity;
        switch (kind) {
            case 0:
                // The direct editor's undo/redo state changed. In direct edit mode the whole chrome
                // is refreshed (only while the document is open); otherwise the chrome's layout is,
                // and a null chrome means nothing is done.
                if (doc.directEditMode) {
                    doc.refreshChrome();
                    return;
                }
                ChromeLayoutManager helper = doc.chrome;
                if (helper != null) {
                    helper.refreshLayout();
                    return;
                }
                return;
            case 1: {
                int requestCode = DocumentActivity.DEFAULT_FLAG;
                doc.markRecovery("content");
                return;
            }
            case 2:
                doc.setReadingMode(false);
                return;
            case 3: {
                int requestCode = DocumentActivity.DEFAULT_FLAG;
                doc.confirmExit();
                return;
            }
            case 4: {
                int requestCode = DocumentActivity.DEFAULT_FLAG;
                doc.updateNativeAd();
                return;
            }
            case 5:
                // Back is handled only while the activity is not flagged destroyed, not finishing
                // and not destroyed, so a run that arrives late does nothing.
                if (!doc.destroyed && !doc.isFinishing() && !doc.isDestroyed()) {
                    doc.handleBack();
                    return;
                }
                return;
            case 6:
                Uri _uri = doc.documentUri;
                // A save goes straight to the current URI unless there is no URI or save-as is
                // required. In that case a document with an added signature, or one that
                // DerivedDocuments reports as app-generated, is routed through
                // RewardedUnlock.gateAction with a case id, and the signature check comes first.
                // Any other document goes to launchSaveAs.
                if (_uri == null || doc.requireSaveAs) {
                    String _caseId = null;
                    if (doc.signatureAdded) {
                        _caseId = "signed_export";
                    } else if (DerivedDocuments.isAppGenerated(doc, _uri)) {
                        _caseId = "save_conversion";
                    }
                    if (_caseId == null) {
                        doc.launchSaveAs();
                        return;
                    }
                    DocumentActivity activity = doc;
                    Uri _src = doc.documentUri;
                    // The gate is keyed by the document URI string, or by pdf:untitled when there
                    // is no URI, and it is given a DocumentCallback of kind 4 on this activity.
                    RewardedUnlock.gateAction(activity, _caseId, _src != null ? _src.toString() : "pdf:untitled", new DocumentCallback(doc, 4));
                    return;
                }
                DocumentActivity.saveToUri(doc, _uri);
                return;
            case 7: {
                int requestCode = DocumentActivity.DEFAULT_FLAG;
                doc.cancelExit();
                return;
            }
            case 8:
                // Starts the system document picker limited to application/pdf, and its result
                // comes back to the activity's onActivityResult with request code 8.
                Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                intent.addCategory("android.intent.category.OPENABLE");
                intent.setType("application/pdf");
                intent.addFlags(1);
                ExternalOpenAdsBridge.pendingOpenAds();
                doc.startActivityForResult(intent, 8);
                return;
            default:
                doc.finish();
                return;
        }
    }
}
