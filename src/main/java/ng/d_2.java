package ng;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.config.EncoderConfig;

import java.util.HashMap;

/**
 * The registry of a JSON data encoder: the object and value encoders by class (a, b), the encoder
 * for a class with none (c, which fails) and whether null fields are left out (d).
 */
public final class d_2 implements EncoderConfig<d_2> {
    public final HashMap<Class<?>, ObjectEncoder<?>> a = new HashMap<>();
    public final HashMap<Class<?>, ValueEncoder<?>> b = new HashMap<>();
    public ObjectEncoder<Object> c = (value, context) -> {
        throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
    };
    public boolean d = false;

    @Override
    public <U> d_2 registerEncoder(Class<U> type, ObjectEncoder<? super U> encoder) {
        a.put(type, encoder);
        b.remove(type);
        return this;
    }

    @Override
    public <U> d_2 registerEncoder(Class<U> type, ValueEncoder<? super U> encoder) {
        b.put(type, encoder);
        a.remove(type);
        return this;
    }
}
