package app.pdf.editor;

import com.briteto.pdf.viewer.DocumentActivity;
import com.sysafen.ezteditor.feature.smartactions.AiPremiumAccessRegistry;
import com.sysafen.ezteditor.feature.smartactions.AiPremiumCallback;

/**
 * The two answers of the PDF viewer's AI premium prompt. Kind 0 (access granted, as by a rewarded
 * ad) schedules the AI action; kind 1 (go premium) keeps the action pending and opens the premium
 * screen for request 12, whose result runs it once premium access is present.
 */
public final class PremiumCallback implements AiPremiumCallback {
    public final DocumentActivity activity;
    public final int action;
    public final int kind;

    public PremiumCallback(DocumentActivity activity, int action, int kind) {
        this.activity = activity;
        this.action = action;
        this.kind = kind;
    }

    @Override
    public void invoke() {
        if (kind == 0) {
            activity.scheduleRewardedAction(action);
        } else {
            activity.pendingAiAction = action;
            activity.startActivityForResult(AiPremiumAccessRegistry.current().premiumIntent(activity), 12);
        }
    }
}
