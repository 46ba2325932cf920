package signing;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTCTime;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.List;

/** The key and certificate chain a PDF is signed with, read from a PKCS#12 file. */
public final class SigningIdentity {
    public final PrivateKey privateKey;
    public final X509Certificate certificate;
    public final List<X509Certificate> chain;
    /** Bytes to reserve for the CMS blob: the chain's certificates plus room for the signature and its attributes. */
    public final int defaultSigBytes;

    public SigningIdentity(PrivateKey privateKey, X509Certificate certificate, List<X509Certificate> chain) {
        this.privateKey = privateKey;
        this.certificate = certificate;
        this.chain = chain;
        int certBytes = 0;
        for (X509Certificate link : chain) {
            try {
                certBytes += link.getEncoded().length;
            } catch (GeneralSecurityException e) {
                certBytes += 4096;
            }
        }
        this.defaultSigBytes = certBytes + 8192;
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

    /**
     * A detached CMS SignedData (DER) over content: SHA-256 digest, signed attributes content type,
     * message digest and signing time, the signature by privateKey and the certificates of chain.
     */
    public byte[] produceCms(byte[] content) throws SigningException {
        try {
            ASN1ObjectIdentifier data = PKCSObjectIdentifiers.data;
            AlgorithmIdentifier sha256 = new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256, DERNull.INSTANCE);
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(content);
            ASN1EncodableVector attributes = new ASN1EncodableVector();
            attributes.add(attribute(PKCSObjectIdentifiers.pkcs_9_at_contentType, data));
            attributes.add(attribute(PKCSObjectIdentifiers.pkcs_9_at_messageDigest, new DEROctetString(digest)));
            attributes.add(attribute(PKCSObjectIdentifiers.pkcs_9_at_signingTime, new DERUTCTime(new Date())));
            DERSet signedAttributes = new DERSet(attributes);

            boolean ec = privateKey.getAlgorithm().startsWith("EC");
            Signature signer = Signature.getInstance(ec ? "SHA256withECDSA" : "SHA256withRSA");
            signer.initSign(privateKey);
            signer.update(signedAttributes.getEncoded(ASN1Encoding.DER));
            byte[] signature = signer.sign();
            AlgorithmIdentifier signatureAlgorithm = ec
                    ? new AlgorithmIdentifier(X9ObjectIdentifiers.ecdsa_with_SHA256)
                    : new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption, DERNull.INSTANCE);

            Certificate signerCertificate = Certificate.getInstance(certificate.getEncoded());
            ASN1EncodableVector signerInfo = new ASN1EncodableVector();
            signerInfo.add(new ASN1Integer(1));
            signerInfo.add(new DERSequence(new ASN1Encodable[]{signerCertificate.getIssuer(), signerCertificate.getSerialNumber()}));
            signerInfo.add(sha256);
            signerInfo.add(new DERTaggedObject(false, 0, signedAttributes));
            signerInfo.add(signatureAlgorithm);
            signerInfo.add(new DEROctetString(signature));

            ASN1EncodableVector certificates = new ASN1EncodableVector();
            for (X509Certificate link : chain) {
                certificates.add(Certificate.getInstance(link.getEncoded()));
            }
            ASN1EncodableVector signedData = new ASN1EncodableVector();
            signedData.add(new ASN1Integer(1));
            signedData.add(new DERSet(sha256));
            signedData.add(new DERSequence(data));
            signedData.add(new DERTaggedObject(false, 0, new DERSet(certificates)));
            signedData.add(new DERSet(new DERSequence(signerInfo)));
            DERSequence contentInfo = new DERSequence(new ASN1Encodable[]{
                    PKCSObjectIdentifiers.signedData, new DERTaggedObject(true, 0, new DERSequence(signedData))});
            return contentInfo.getEncoded(ASN1Encoding.DER);
        } catch (GeneralSecurityException | IOException e) {
            throw new SigningException("could not build the CMS signature: " + e.getMessage(), e);
        }
    }

    private static DERSequence attribute(ASN1ObjectIdentifier type, ASN1Encodable value) {
        return new DERSequence(new ASN1Encodable[]{type, new DERSet(value)});
    }
}
