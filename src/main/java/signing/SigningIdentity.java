package signing;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.List;

/** The key and certificate chain a PDF is signed with, read from a PKCS#12 file. */
public final class SigningIdentity {
    public final PrivateKey privateKey;
    public final X509Certificate certificate;
    public final List<X509Certificate> chain;

    public SigningIdentity(PrivateKey privateKey, X509Certificate certificate, List<X509Certificate> chain) {
        this.privateKey = privateKey;
        this.certificate = certificate;
        this.chain = chain;
    }

    /** The common name of the certificate's subject, or the whole subject when it has none. */
    public String getSignerName() {
        String subject = certificate.getSubjectX500Principal().getName();
        // RFC 2253 form, such as CN=Ann Lee,O=Example: parts split at commas that are not escaped.
        for (String part : subject.split("(?<!\\\\),")) {
            String attribute = part.trim();
            if (attribute.regionMatches(true, 0, "CN=", 0, 3)) {
                return attribute.substring(3);
            }
        }
        return subject;
    }
}
