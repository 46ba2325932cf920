package app.callbacks;

/**
 * The Pangle mediation adapter's ad loader, held by each mediation ad (pangle.AppOpenMediationAd,
 * PangleBannerAdWrapper). The loaders call the PAG*Ad.loadAd statics themselves and only check
 * that a loader was handed in, so it has no members.
 */
public final class PangleLoader {
}
