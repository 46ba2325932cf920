package keyparse;

import asn1.Asn1Node;
import asn1.Asn1NodeList;
import asn1.Asn1Octets;
import asn1.EncodedData;

import keydata.KeyDataParameters;
import keydata.KeyDataValue;
import keyset.KeySetParameters;
import keyset.KeySetValue;
import keyspec.KeySpecParameters;
import keyspec.KeySpecValue;

/**
 * Decodes the stored bytes of three key value types; all three methods follow the same rules and
 * should be kept in step.
 */
public final class KeyParser {

    public final int value;

    public KeyParser(int value) {
        this.value = value;
    }

    /**
     * The encoded bytes hold either a sequence of two octet strings or a single octet string;
     * if they cannot be parsed, the raw bytes are used.
     */
    public static KeySetValue parseKeySetValue(KeySetParameters params, EncodedData encoded) {
        try {
            Asn1Node main = Asn1Node.fromBytes(encoded.getBytes());
            if (main instanceof Asn1NodeList) {
                Asn1NodeList seq = Asn1NodeList.from(main);

                // Both elements must be octet strings; a shorter list or any other element type
                // throws and lands in the raw-bytes fallback below.
                return new KeySetValue(params,
                        Asn1Octets.from(seq.get(0)).bytes,
                        Asn1Octets.from(seq.get(1)).bytes);
            } else {
                byte[] sig = Asn1Octets.from(main).bytes;
                return new KeySetValue(params, sig);
            }
        } catch (Exception e) {
            // Any exception, not only malformed encoding, keeps the whole input as the single
            // value.
            return new KeySetValue(params, encoded
                    .getBytes());
        }
    }


    /**
     * Same decoding as parseKeySetValue, for KeySpecValue.
     */
    public static KeySpecValue parseKeySpecValue(KeySpecParameters params, EncodedData encoded) {
        try {
            Asn1Node main = Asn1Node.fromBytes(encoded.getBytes());
            if (main instanceof Asn1NodeList) {
                Asn1NodeList seq = Asn1NodeList.from(main);

                return new KeySpecValue(params,
                        Asn1Octets.from(seq.get(0)).bytes,
                        Asn1Octets.from(seq.get(1)).bytes);
            } else {
                byte[] sig = Asn1Octets.from(main).bytes;
                return new KeySpecValue(params, sig);
            }
        } catch (Exception e) {
            return new KeySpecValue(params, encoded
                    .getBytes());
        }
    }


    /**
     * Same decoding as parseKeySetValue, for KeyDataValue.
     */
    public static KeyDataValue parseKeyDataValue(KeyDataParameters params, EncodedData encoded) {
        try {
            Asn1Node main = Asn1Node.fromBytes(encoded.getBytes());
            if (main instanceof Asn1NodeList) {
                Asn1NodeList seq = Asn1NodeList.from(main);

                return new KeyDataValue(params,
                        Asn1Octets.from(seq.get(0)).bytes,
                        Asn1Octets.from(seq.get(1)).bytes);
            } else {
                byte[] sig = Asn1Octets.from(main).bytes;
                return new KeyDataValue(params, sig);
            }
        } catch (Exception e) {
            return new KeyDataValue(params, encoded
                    .getBytes());
        }
    }
}
