/*
 * A single Function whose work is picked by kind, with first and second fixed at construction and
 * the apply argument as the varying input. Kind 0 appends to a StringBuilder the Base64 of a
 * digest of a string, and falls back to the app's signing-certificate hash from SignatureHasher
 * when that string is empty. Kind 1 applies a Comparator to two files, and kind 2 builds and
 * refreshes a child FileEntry. Any other kind converts one XML list item through a SchemaType and
 * reports a rejected item to a ValidationContext.
 */
package app.security;

import android.content.Context;
import android.content.pm.PackageManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Comparator;
import java.util.function.Function;

import javax.crypto.Cipher;

import org.apache.commons.io.monitor.FileEntry;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlErrorCodes;
import org.apache.xmlbeans.impl.common.QNameHelper;
import org.apache.xmlbeans.impl.common.ValidationContext;
import org.apache.xmlbeans.impl.values.XmlValueOutOfRangeException;

public final class BoundFunction implements Function {
    /**
     * Selects the branch of apply; every value other than 0, 1 and 2 takes the XML list-item
     * branch.
     */
    public final int kind;
    /**
     * Bound first argument: a String for kind 0, a File for kind 1, a SchemaType for the default
     * branch; kind 2 does not read it.
     */
    public final Object first;
    /**
     * Bound second argument: a Context for kind 0, a File for kind 1, the parent FileEntry for
     * kind 2, and a ValidationContext for the default branch.
     */
    public final Object second;

    /**
     * The arguments come in the order first, second, kind, which is not the order of the fields.
     */
    public BoundFunction(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0: {
                String base = (String) this.first;
                Context context = (Context) this.second;
                StringBuilder builder = (StringBuilder) obj;
                // TextUtils.isEmpty treats null and "" alike, so both take the fallback path; base
                // starts as KEY_CHECK_TEXT and stays so if the signature lookup below throws.
                if (TextUtils.isEmpty(base)) {
                    String alias = SignatureHasher.KEY_ALIAS;
                    base = SignatureHasher.KEY_CHECK_TEXT;
                    try {
                        // Any keystore failure is swallowed, so the signature lookup below still
                        // runs.
                        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                        // AndroidKeyStore is loaded with a null stream because its keys live in
                        // the platform store, not in a file.
                        keyStore.load(null);
                        if (!keyStore.containsAlias(alias)) {
                            // creates the key pair once and encrypts the text with it; the result is not used
                            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
                            // The key is a 2048-bit RSA pair for encryption and decryption under
                            // the alias, with both digests taken from SignatureHasher.
                            generator.initialize(new KeyGenParameterSpec.Builder(alias,
                                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                                    .setDigests(SignatureHasher.DIGEST_ALGORITHM, SignatureHasher.SECONDARY_DIGEST)
                                    .setKeySize(2048).build());
                            KeyPair keyPair = generator.generateKeyPair();
                            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                            cipher.init(Cipher.ENCRYPT_MODE, keyPair.getPublic());
                            cipher.doFinal(base.getBytes());
                        }
                    } catch (Exception e) {
                    }
                    // Replaces base with the cached or newly computed Base64 digest of the app's
                    // first signing certificate; GET_SIGNATURES is needed so
                    // PackageInfo.signatures is filled.
                    try {
                        base = SignatureHasher.getSignatureHash(context.getPackageManager()
                                .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES));
                    } catch (Exception e) {
                    }
                }
                // String.getBytes uses the platform default charset, which is UTF-8 on Android.
                byte[] bytes = base.getBytes();
                MessageDigest messageDigest;
                try {
                    messageDigest = MessageDigest.getInstance(SignatureHasher.HASH_ALGORITHM);
                } catch (NoSuchAlgorithmException e) {
                    // A missing digest algorithm becomes an unchecked exception, so apply has no
                    // checked exceptions to declare.
                    throw new RuntimeException(e);
                }
                // Base64 flag 0 is DEFAULT, which wraps long output and ends with a newline; the
                // same builder is returned, so callers can keep appending.
                return builder.append(Base64.encodeToString(messageDigest.digest(bytes), 0));
            }
            case 1:
                // One delegate of a CompositeFileComparator compares the two files.
                return ((Comparator) obj).compare((File) this.first, (File) this.second);
            case 2: {
                // The FileAlterationObserver's entry for a child file of the parent entry.
                FileEntry entry = ((FileEntry) this.second).newChildInstance((File) obj);
                // refresh reads the file's current state into the new entry before it is returned.
                entry.refresh((File) obj);
                return entry;
            }
            default: {
                // One item of an XML list value, parsed as the list's item type.
                SchemaType itemType = (SchemaType) this.first;
                try {
                    // newValue parses obj as the item type, and getObjectValue gives that value in
                    // its Java form.
                    return ((SimpleValue) itemType.newValue(obj)).getObjectValue();
                } catch (XmlValueOutOfRangeException e) {
                    ((ValidationContext) this.second).invalid(XmlErrorCodes.LIST, new Object[]{"item '" + obj + "' is not a valid value of " + QNameHelper.readable(itemType)});
                    // A rejected item becomes null after a LIST error is recorded, so processing
                    // of the list goes on instead of throwing.
                    return null;
                }
            }
        }
    }
}
