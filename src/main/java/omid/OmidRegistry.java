package omid;

import java.util.ArrayList;

/**
 * The open-measurement ad sessions, each a session.DocumentHolder: holders are the ones that are
 * running, allHolders every session made, running or not.
 */
public final class OmidRegistry {
    public static final OmidRegistry DEFAULT = new OmidRegistry();

    public final ArrayList holders = new ArrayList();
    public final ArrayList allHolders = new ArrayList();
}
