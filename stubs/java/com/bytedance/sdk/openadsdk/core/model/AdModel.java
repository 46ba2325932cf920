// Stand-in for the Pangle ads SDK (com.pangle.global:pag-sdk, not served): internals that the app's own
// copies of Pangle classes call.

package com.bytedance.sdk.openadsdk.core.model;

/** The data of a served ad; none is served here. */
public class AdModel {
}
