/*
 * Callback contract for promotion screens, covering connection loss, loading, price selection,
 * readiness, refresh, showing and dismissal.
 */
package app.promo;

public interface PromoView {

    void onDisconnected();

    void onLoaded();

    void onProductSelected(String price);

    void onDismissed();

    void onReady();

    void onRefresh();

    void onShown();
}
