package ng;

import android.util.Base64;
import android.util.JsonWriter;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

/**
 * Writes one value as JSON through the encoders of a {@link d_2} registry: a(value) writes it,
 * c() closes what is still open, b is the underlying writer.
 */
public final class e_2 implements ObjectEncoderContext, ValueEncoderContext {
    public final JsonWriter b;
    private final Map<Class<?>, ObjectEncoder<?>> objectEncoders;
    private final Map<Class<?>, ValueEncoder<?>> valueEncoders;
    private final ObjectEncoder<Object> fallback;
    private final boolean ignoreNullValues;

    public e_2(Writer writer, Map<Class<?>, ObjectEncoder<?>> objectEncoders, Map<Class<?>, ValueEncoder<?>> valueEncoders,
               ObjectEncoder<Object> fallback, boolean ignoreNullValues) {
        this.b = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallback = fallback;
        this.ignoreNullValues = ignoreNullValues;
    }

    /** Writes value as the whole document. */
    public e_2 a(Object value) throws IOException {
        return write(value, false);
    }

    /** Closes the document. */
    public void c() throws IOException {
        b.flush();
    }

    @SuppressWarnings("unchecked")
    private e_2 write(Object value, boolean inline) throws IOException {
        if (inline && value != null && (value instanceof Collection || value instanceof Map || value.getClass().isArray())) {
            throw new EncodingException(value.getClass() + " cannot be inlined");
        }
        if (value == null) {
            b.nullValue();
            return this;
        }
        if (value instanceof Number) {
            b.value((Number) value);
            return this;
        }
        if (value instanceof byte[]) {
            return add((byte[]) value);
        }
        if (value.getClass().isArray()) {
            b.beginArray();
            int length = java.lang.reflect.Array.getLength(value);
            for (int i = 0; i < length; i++) {
                write(java.lang.reflect.Array.get(value, i), false);
            }
            b.endArray();
            return this;
        }
        if (value instanceof Collection) {
            b.beginArray();
            for (Object item : (Collection<?>) value) {
                write(item, false);
            }
            b.endArray();
            return this;
        }
        if (value instanceof Map) {
            b.beginObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object key = entry.getKey();
                if (!(key instanceof String)) {
                    throw new EncodingException("Only String keys are currently supported in maps, got " + (key == null ? null : key.getClass()));
                }
                add((String) key, entry.getValue());
            }
            b.endObject();
            return this;
        }
        ObjectEncoder<Object> objectEncoder = (ObjectEncoder<Object>) objectEncoders.get(value.getClass());
        if (objectEncoder != null) {
            if (!inline) b.beginObject();
            objectEncoder.encode(value, this);
            if (!inline) b.endObject();
            return this;
        }
        ValueEncoder<Object> valueEncoder = (ValueEncoder<Object>) valueEncoders.get(value.getClass());
        if (valueEncoder != null) {
            valueEncoder.encode(value, this);
            return this;
        }
        if (value instanceof Enum) {
            b.value(((Enum<?>) value).name());
            return this;
        }
        if (value instanceof String) {
            b.value((String) value);
            return this;
        }
        if (value instanceof Boolean) {
            b.value((Boolean) value);
            return this;
        }
        if (value instanceof Date) {
            b.value(((Date) value).getTime());
            return this;
        }
        if (!inline) b.beginObject();
        fallback.encode(value, this);
        if (!inline) b.endObject();
        return this;
    }

    @Override
    public e_2 add(String name, Object value) throws IOException {
        if (value == null) {
            if (!ignoreNullValues) b.name(name).nullValue();
            return this;
        }
        b.name(name);
        return write(value, false);
    }

    @Override
    public e_2 add(String name, double value) throws IOException {
        b.name(name).value(value);
        return this;
    }

    @Override
    public e_2 add(String name, int value) throws IOException {
        b.name(name).value(value);
        return this;
    }

    @Override
    public e_2 add(String name, long value) throws IOException {
        b.name(name).value(value);
        return this;
    }

    @Override
    public e_2 add(String name, boolean value) throws IOException {
        b.name(name).value(value);
        return this;
    }

    @Override
    public e_2 add(FieldDescriptor field, Object value) throws IOException {
        return add(field.getName(), value);
    }

    @Override
    public e_2 add(FieldDescriptor field, float value) throws IOException {
        return add(field.getName(), (double) value);
    }

    @Override
    public e_2 add(FieldDescriptor field, double value) throws IOException {
        return add(field.getName(), value);
    }

    @Override
    public e_2 add(FieldDescriptor field, int value) throws IOException {
        return add(field.getName(), value);
    }

    @Override
    public e_2 add(FieldDescriptor field, long value) throws IOException {
        return add(field.getName(), value);
    }

    @Override
    public e_2 add(FieldDescriptor field, boolean value) throws IOException {
        return add(field.getName(), value);
    }

    @Override
    public e_2 inline(Object value) throws IOException {
        return write(value, true);
    }

    @Override
    public e_2 nested(String name) throws IOException {
        throw new EncodingException("nested() is not supported by the JSON encoder");
    }

    @Override
    public e_2 nested(FieldDescriptor field) throws IOException {
        return nested(field.getName());
    }

    @Override
    public e_2 add(String value) throws IOException {
        b.value(value);
        return this;
    }

    @Override
    public e_2 add(float value) throws IOException {
        b.value(value);
        return this;
    }

    @Override
    public e_2 add(double value) throws IOException {
        b.value(value);
        return this;
    }

    @Override
    public e_2 add(int value) throws IOException {
        b.value(value);
        return this;
    }

    @Override
    public e_2 add(long value) throws IOException {
        b.value(value);
        return this;
    }

    @Override
    public e_2 add(boolean value) throws IOException {
        b.value(value);
        return this;
    }

    @Override
    public e_2 add(byte[] value) throws IOException {
        if (value == null) {
            b.nullValue();
        } else {
            b.value(Base64.encodeToString(value, Base64.NO_WRAP));
        }
        return this;
    }
}
