package bridge;

/**
 * The native bridge library that holds NativeLookup.decode. Reading {@link #name} loads the class;
 * the library itself is not part of this build.
 */
public final class Bridge {
    public static final String name = Bridge.class.getSimpleName();

    private Bridge() {
    }
}
