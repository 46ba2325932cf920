package processing;

/**
 * The result of a vision pipeline run as bytes. The device's native pipeline is not part of this
 * build, so a run finds nothing: its serialized result is empty.
 */
public final class FrameProcessor {
    private static final FrameProcessor INSTANCE = new FrameProcessor();

    private final byte[] results = new byte[0];

    public static FrameProcessor getInstance() {
        return INSTANCE;
    }

    public byte[] toBytes() {
        return results.clone();
    }
}
