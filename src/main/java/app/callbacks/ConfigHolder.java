package app.callbacks;

/**
 * The Pangle mediation adapter's privacy settings, handed to each mediation ad (pangle.AppOpenMediationAd,
 * PangleBannerAdWrapper). The ads accept it without keeping it, so it has no members.
 */
public final class ConfigHolder {
}
