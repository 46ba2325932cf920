/*
 * Single-method callback that receives one AdDecision: PERMIT, RETRY or DROP.
 */
package app.ads;

public interface DecisionCallback {
    void onDecision(AdDecision decision);
}
