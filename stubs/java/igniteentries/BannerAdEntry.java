// Stand-in for Digital Turbine Ignite's service settings (not served), as ignite.IgniteServiceHolder
// keeps them beside the bound service. No Ignite service runs here, so it holds nothing.

package igniteentries;

public final class BannerAdEntry {
}
