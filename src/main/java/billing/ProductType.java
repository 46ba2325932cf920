/*
 * Two product kinds, each carrying the string that getType returns: "inapp" or "subs".
 */
package billing;

public enum ProductType {

    INAPP("inapp"), SUBS("subs");

    private final String type;

    ProductType(String type) {
        this.type = type;
    }

    public final String getType() {
        return type;
    }
}
