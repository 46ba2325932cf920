package app.ads3;

/**
 * Receives one AdDecision: PERMIT, RETRY or DROP.
 */
public interface DecisionCallback {
    void onDecision(AdDecision decision);
}
