package app.crypto.keys;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.Key;
import java.security.PublicKey;
import java.util.Arrays;

import l30.q_2;

import mb.i_2;

import w60.d_2;
import w60.f_2;

import y50.c_2;

public final class SphincsPublicKey implements PublicKey, Key {
    private static final long serialVersionUID = 1L;
    /**
     * transient, so default serialization skips it. writeObject stores the encoded key in its
     * place, and readObject rebuilds it.
     */
    public transient c_2 keyParameters;

    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        stream.defaultReadObject();
        // Reads the byte array that writeObject wrote after the default fields. Both methods must
        // keep this order.
        keyParameters = (c_2) z50.b.a(q_2.b((byte[]) stream.readObject()));
    }

    private void writeObject(ObjectOutputStream stream) throws IOException {
        stream.defaultWriteObject();
        stream.writeObject(getEncoded());
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof SphincsPublicKey) {
            SphincsPublicKey other = (SphincsPublicKey) o;
            // equals and hashCode both work on the same bytes built from keyParameters.c, so equal
            // keys hash alike.
            v50.a_2 ownKey = keyParameters.c;
            byte[] ownEncoded = d_2.d(ownKey.a, ownKey.b);
            v50.a_2 otherKey = other.keyParameters.c;
            return Arrays.equals(ownEncoded, d_2.d(otherKey.a, otherKey.b));
        }
        return false;
    }

    @Override
    public final String getAlgorithm() {
        return "SPHINCS+-".concat(f_2.d(((y50.a_2) keyParameters.b).b));
    }

    @Override
    public final byte[] getEncoded() {
        try {
            return i_2.n(keyParameters).getEncoded();
        } catch (IOException e) {
            // Encoding failure gives null here, not an exception.
            return null;
        }
    }

    @Override
    public final String getFormat() {
        return "X.509";
    }

    @Override
    public final int hashCode() {
        v50.a_2 ownKey = keyParameters.c;
        return d_2.i(d_2.d(ownKey.a, ownKey.b));
    }
}
