package json;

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
 * Writes one value as JSON through the encoders of a {@link JsonEncoderRegistry}: encode(value)
 * writes it, close() closes what is still open, jsonWriter is the underlying writer.
 */
public final class JsonValueObjectEncoderContext implements ObjectEncoderContext, ValueEncoderContext {
    public final JsonWriter jsonWriter;
    private final Map<Class<?>, ObjectEncoder<?>> objectEncoders;
    private final Map<Class<?>, ValueEncoder<?>> valueEncoders;
    private final ObjectEncoder<Object> fallback;
    private final boolean ignoreNullValues;

    public JsonValueObjectEncoderContext(Writer writer, Map<Class<?>, ObjectEncoder<?>> objectEncoders, Map<Class<?>, ValueEncoder<?>> valueEncoders,
               ObjectEncoder<Object> fallback, boolean ignoreNullValues) {
        this.jsonWriter = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallback = fallback;
        this.ignoreNullValues = ignoreNullValues;
    }

    /** Writes value as the whole document. */
    public JsonValueObjectEncoderContext encode(Object value) throws IOException {
        return write(value, false);
    }

    /** Closes the document. */
    public void close() throws IOException {
        jsonWriter.flush();
    }

    @SuppressWarnings("unchecked")
    private JsonValueObjectEncoderContext write(Object value, boolean inline) throws IOException {
        if (inline && value != null && (value instanceof Collection || value instanceof Map || value.getClass().isArray())) {
            throw new EncodingException(value.getClass() + " cannot be inlined");
        }
        if (value == null) {
            jsonWriter.nullValue();
            return this;
        }
        if (value instanceof Number) {
            jsonWriter.value((Number) value);
            return this;
        }
        if (value instanceof byte[]) {
            return add((byte[]) value);
        }
        if (value.getClass().isArray()) {
            jsonWriter.beginArray();
            int length = java.lang.reflect.Array.getLength(value);
            for (int i = 0; i < length; i++) {
                write(java.lang.reflect.Array.get(value, i), false);
            }
            jsonWriter.endArray();
            return this;
        }
        if (value instanceof Collection) {
            jsonWriter.beginArray();
            for (Object item : (Collection<?>) value) {
                write(item, false);
            }
            jsonWriter.endArray();
            return this;
        }
        if (value instanceof Map) {
            jsonWriter.beginObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object key = entry.getKey();
                if (!(key instanceof String)) {
                    throw new EncodingException("Only String keys are currently supported in maps, got " + (key == null ? null : key.getClass()));
                }
                add((String) key, entry.getValue());
            }
            jsonWriter.endObject();
            return this;
        }
        ObjectEncoder<Object> objectEncoder = (ObjectEncoder<Object>) objectEncoders.get(value.getClass());
        if (objectEncoder != null) {
            if (!inline) jsonWriter.beginObject();
            objectEncoder.encode(value, this);
            if (!inline) jsonWriter.endObject();
            return this;
        }
        ValueEncoder<Object> valueEncoder = (ValueEncoder<Object>) valueEncoders.get(value.getClass());
        if (valueEncoder != null) {
            valueEncoder.encode(value, this);
            return this;
        }
        if (value instanceof Enum) {
            jsonWriter.value(((Enum<?>) value).name());
            return this;
        }
        if (value instanceof String) {
            jsonWriter.value((String) value);
            return this;
        }
        if (value instanceof Boolean) {
            jsonWriter.value((Boolean) value);
            return this;
        }
        if (value instanceof Date) {
            jsonWriter.value(((Date) value).getTime());
            return this;
        }
        if (!inline) jsonWriter.beginObject();
        fallback.encode(value, this);
        if (!inline) jsonWriter.endObject();
        return this;
    }

    @Override
    public JsonValueObjectEncoderContext add(String name, Object value) throws IOException {
        if (value == null) {
            if (!ignoreNullValues) jsonWriter.name(name).nullValue();
            return this;
        }
        jsonWriter.name(name);
        return write(value, false);
    }

    @Override
    public JsonValueObjectEncoderContext add(String name, double value) throws IOException {
        jsonWriter.name(name).value(value);
        return this;
    }

    @Override
    public JsonValueObjectEncoderContext add(String name, int value) throws IOException {
        jsonWriter.name(name).value(value);
        return this;
    }

    @Override
    public JsonValueObjectEncoderContext add(String name, long value) throws IOException {
        jsonWriter.name(name).value(value);
        return this;
    }

    @Override
    public JsonValueObjectEncoderContext add(String name, boolean value) throws IOException {
        jsonWriter.name(name).value(value);
        return this;
    }

    @Override
    public JsonValueObjectEncoderContext add(FieldDescriptor field, Object value) throws IOException {
        return add(field.getName(), value);
    }

    @Override
    public JsonValueObjectEncoderContext add(FieldDescriptor field, float value) throws IOException {
        return add(field.getName(), (double) value);
    }

    @Override
    public JsonValueObjectEncoderContext add(FieldDescriptor field, double value) throws IOException {
        return add(field.getName(), value);
    }

    @Override
    public JsonValueObjectEncoderContext add(FieldDescriptor field, int value) throws IOException {
        return add(field.getName(), value);
    }

    @Override
    public JsonValueObjectEncoderContext add(FieldDescriptor field, long value) throws IOException {
        return add(field.getName(), value);
    }

    @Override
    public JsonValueObjectEncoderContext add(FieldDescriptor field, boolean value) throws IOException {
        return add(field.getName(), value);
    }

    @Override
    public JsonValueObjectEncoderContext inline(Object value) throws IOException {
        return write(value, true);
    }

    @Override
    public JsonValueObjectEncoderContext nested(String name) throws IOException {
        throw new EncodingException("nested() is not supported by the JSON encoder");
    }

    @Override
    public JsonValueObjectEncoderContext nested(FieldDescriptor field) throws IOException {
        return nested(field.getName());
    }

    @Override
    public JsonValueObjectEncoderContext add(String value) throws IOException {
        jsonWriter.value(value);
        return this;
    }

    @Override
    public JsonValueObjectEncoderContext add(float value) throws IOException {
        jsonWriter.value(value);
        return this;
    }

    @Override
    public JsonValueObjectEncoderContext add(double value) throws IOException {
        jsonWriter.value(value);
        return this;
    }

    @Override
    public JsonValueObjectEncoderContext add(int value) throws IOException {
        jsonWriter.value(value);
        return this;
    }

    @Override
    public JsonValueObjectEncoderContext add(long value) throws IOException {
        jsonWriter.value(value);
        return this;
    }

    @Override
    public JsonValueObjectEncoderContext add(boolean value) throws IOException {
        jsonWriter.value(value);
        return this;
    }

    @Override
    public JsonValueObjectEncoderContext add(byte[] value) throws IOException {
        if (value == null) {
            jsonWriter.nullValue();
        } else {
            jsonWriter.value(Base64.encodeToString(value, Base64.NO_WRAP));
        }
        return this;
    }
}
