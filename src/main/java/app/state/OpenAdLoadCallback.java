package app.state;

import android.app.Activity;

import app.pangle.FailureReporter;
import app.pangle.PagHelper;

import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadCallback;
import com.sysafen.ezteditor.core.engine.EngineDeferredAction;

import java.util.ArrayList;

/**
 * Merged holder; {@code kind} tells its use. Kind 20 receives the result of an app-open ad
 * preload; kinds 1 (a polygon), 19 and 23 hold the points and line types of a shape.
 */
public final class OpenAdLoadCallback implements PAGAppOpenAdLoadCallback {
    public final int kind;
    public String placementId;
    public Activity activity;
    public ArrayList points = new ArrayList();
    public ArrayList lineTypes = new ArrayList();
    /** Kind 19 (a caption): its list header and paragraphs, filled by CompatUtils.readFields. */
    public fields.FieldHolder holder = new fields.FieldHolder();
    public doc.model.StateList fields = new doc.model.StateList();

    public OpenAdLoadCallback(int kind) {
        this.kind = kind;
    }

    public OpenAdLoadCallback(String placementId, Activity activity, int kind) {
        this.kind = kind;
        this.placementId = placementId;
        this.activity = activity;
    }

    /** Replaces this holder's points and line types with those of other. */
    public final void copyFrom(OpenAdLoadCallback other) {
        points.clear();
        points.addAll(other.points);
        lineTypes.clear();
        lineTypes.addAll(other.lineTypes);
    }

    @Override
    public final void onAdLoaded(PAGAppOpenAd ad) {
        // Kinds other than 0-4 of EngineDeferredAction take the app-open path.
        PagHelper.runOnMainThread(new EngineDeferredAction(5, ad, placementId, activity));
    }

    @Override
    public final void onError(PAGErrorModel error) {
        PagHelper.runOnMainThread(new FailureReporter(error, 2));
    }
}
