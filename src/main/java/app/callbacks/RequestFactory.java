package app.callbacks;

/**
 * The Pangle mediation adapter's request maker, held by each mediation ad (pangle.AppOpenMediationAd,
 * PangleBannerAdWrapper). The loaders build the PAG requests themselves and only check that a
 * factory was handed in, so it has no members.
 */
public final class RequestFactory {
}
