/*
 * Computes a Base64 digest of an app package's first signing certificate and caches it by package
 * name. It also holds the decoded algorithm names, key alias and text that BoundFunction uses for
 * its keystore and digest steps. The cache is static, so all instances and callers share it, while
 * each instance only keeps a Context.
 */
package app.security;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Base64;

import app.dispatch2.MiscUtils;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class SignatureHasher {

    public static final String HASH_ALGORITHM = MiscUtils.decodeXorBase64("", "");
    public static final String DIGEST_ALGORITHM = MiscUtils.decodeXorBase64("", "");
    public static final String SECONDARY_DIGEST = MiscUtils.decodeXorBase64("", "");
    public static final String KEY_CHECK_TEXT = MiscUtils.decodeXorBase64("", "");
    public static final String KEY_ALIAS = MiscUtils.decodeXorBase64("", "");
    public static final String PREF_SUFFIX = MiscUtils.decodeXorBase64("", "");
    /**
     * Static map from package name to Base64 certificate digest, filled by getSignatureHash.
     */
    public static final HashMap hashCache = new HashMap();
    public static final String ALGORITHM = MiscUtils.decodeXorBase64("", "");
    public static final String TRANSFORMATION = MiscUtils.decodeXorBase64("", "");

    public final Context context;

    public SignatureHasher(Context context) {
        this.context = context;
    }

    /**
     * The key that opens the token secret of a request. It is derived from the app's hidden
     * strings, which this build does not hold, so it is refused and the token builders answer
     * "failed".
     */
    public byte[] hash(SettingsRequestHandler request) throws GeneralSecurityException {
        throw new GeneralSecurityException("the token key is not part of this build");
    }

    public static String getSignatureHash(PackageInfo packageInfo) {
        // Missing package info, a null signature array or an empty one gives null before the cache
        // is read.
        if (packageInfo == null || packageInfo.signatures == null || packageInfo.signatures.length == 0) {
            return null;
        }
        String string = packageInfo.packageName;
        HashMap hashMap = hashCache;
        String string2 = (String) hashMap.get(string);
        // An empty cached value counts as a miss and is computed again.
        if (!TextUtils.isEmpty(string2)) {
            return string2;
        }
        String string3 = null;
        // Only the first signature is hashed; any further signers of the package do not affect the
        // result.
        byte[] byteArray = packageInfo.signatures[0].toByteArray();
        try {
            byteArray = MessageDigest.getInstance(DIGEST_ALGORITHM).digest(byteArray);
            // Flag 0 is Base64.DEFAULT, so the cached string ends in a newline.
            string3 = Base64.encodeToString(byteArray, 0);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        // The value is stored under the same package name that was used for the lookup.
        hashMap.put(packageInfo.packageName, string3);
        return string3;
    }

}
