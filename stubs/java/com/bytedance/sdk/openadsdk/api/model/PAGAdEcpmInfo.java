// Stand-in for the Pangle ads SDK (com.pangle.global:pag-sdk, not served): initialisation succeeds, and
// no ad is ever served: every load reports a no-fill error.

package com.bytedance.sdk.openadsdk.api.model;

/** The revenue of a shown ad; none is shown here. */
public class PAGAdEcpmInfo {
    private final String revenue;
    private final String currency;
    private final String adnName;
    private final String placement;

    public PAGAdEcpmInfo(String revenue, String currency, String adnName, String placement) {
        this.revenue = revenue;
        this.currency = currency;
        this.adnName = adnName;
        this.placement = placement;
    }

    public String getRevenue() { return revenue; }

    public String getCurrency() { return currency; }

    public String getAdnName() { return adnName; }

    public String getPlacement() { return placement; }
}
