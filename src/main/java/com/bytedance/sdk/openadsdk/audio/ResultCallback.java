/*
 * A callback that reports a success flag together with an AdModel.
 */
package com.bytedance.sdk.openadsdk.audio;

import com.bytedance.sdk.openadsdk.core.model.AdModel;

public interface ResultCallback {

    void onResult(boolean success, AdModel adModel);

}
