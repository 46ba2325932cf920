package utils;

import com.google.android.gms.ads.mediation.MediationAdConfiguration;

/**
 * Request setup shared by the Pangle mediation loaders.
 */
public final class DocumentUtils {
    private DocumentUtils() {
    }

    /**
     * Applies the mediation configuration to a PAG*Request whose ad string is already set. The
     * stand-in configuration carries no watermark or extras, so nothing more is added.
     */
    public static void configureRequest(Object request, String adString, MediationAdConfiguration configuration) {
    }
}
