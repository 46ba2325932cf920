/*
 * A concrete banner that adds no behaviour beyond AdBannerBase.
 */
package adlisteners;

public final class BannerTool extends AdBannerBase {
  public BannerTool(String template) {
    super(template);
  }
}
