package app.util.memo;

/** A source of one value, read by get(); the suppliers of this package implement it. */
public interface ValueSupplier {
    Object get();
}
