package ads;

/**
 * The device volume that the open-measurement ad sessions are told about, and the registry of
 * those sessions (omid.OmidRegistry), as media.volume.VolumeObserver keeps them.
 */
public final class BannerAdEntry {
    public float volume;
    public Object session;
}
