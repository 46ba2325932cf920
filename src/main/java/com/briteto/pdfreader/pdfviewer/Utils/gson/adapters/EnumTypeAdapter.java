/*
 * Converts enum constants to and from JSON integers for Gson. The nested factory resolves the enum
 * class behind a requested type and builds an adapter for it. The constructor fills three lookup
 * maps once, keyed by each constant's integer field named value or, when that field is missing or
 * unreadable, by its ordinal. Reading accepts JSON null, a number, or a string holding either a
 * number or a constant name. Writing emits the mapped integer, or null for a null constant.
 */
package com.briteto.pdfreader.pdfviewer.Utils.gson.adapters;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;

public class EnumTypeAdapter<T extends Enum<T>> extends TypeAdapter {
    public final HashMap enumsByName = new HashMap();
    /**
     * Keyed by integer; if two constants share a value, the one declared later overwrites the
     * earlier entry.
     */
    public final HashMap enumsByValue = new HashMap();
    public final HashMap valuesByEnum = new HashMap();

    public static class Factory implements TypeAdapterFactory {
        @Override // com.google.gson.TypeAdapterFactory
        public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            Class rawType = typeToken.getRawType();
            // Returning null lets Gson fall through to its other factories; Enum itself is
            // excluded because it has no constants to map.
            if (!Enum.class.isAssignableFrom(rawType) || rawType == Enum.class) {
                return null;
            }
            // Enum constants with a body are anonymous subclasses of the enum type
            if (!rawType.isEnum()) {
                rawType = (Class<? extends T>) rawType.getSuperclass();
            }
            if (rawType == null) {
                return null;
            }
            return new EnumTypeAdapter(rawType);
        }
    }

    public EnumTypeAdapter(Class<T> cls) {
        T[] enumConstants = cls.getEnumConstants();
        if (enumConstants == null || enumConstants.length == 0) {
            // An enum with no constants has nothing to map, so building the adapter fails here.
            throw new IllegalArgumentException();
        }
        try {
            Field declaredField = cls.getDeclaredField("value");
            declaredField.setAccessible(true);
            // Only a field declared as primitive int passes, since int is assignable only from
            // itself, so a field of type Integer or long is rejected; this exception is not caught
            // below.
            if (!declaredField.getType().isAssignableFrom(Integer.TYPE)) {
                throw new IllegalArgumentException("The field 'value' must contain an integer value.");
            }
            for (T constant : enumConstants) {
                Integer num = (Integer) declaredField.get(constant);
                this.enumsByValue.put(num, constant);
                this.valuesByEnum.put(constant, num);
                this.enumsByName.put(constant.name(), constant);
            }
        } catch (NoSuchFieldException e) {
            // No "value" field: fall back to the ordinal
            for (T constant : enumConstants) {
                Integer value = Integer.valueOf(constant.ordinal());
                this.enumsByValue.put(value, constant);
                this.valuesByEnum.put(constant, value);
                this.enumsByName.put(constant.name(), constant);
            }
        } catch (IllegalAccessException e) {
            for (T constant : enumConstants) {
                Integer value = Integer.valueOf(constant.ordinal());
                this.enumsByValue.put(value, constant);
                this.valuesByEnum.put(constant, value);
                this.enumsByName.put(constant.name(), constant);
            }
        }
    }

    @Override // com.google.gson.TypeAdapter
    public final Object read(JsonReader jsonReader) throws IOException {
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            return null;
        }
        // A numeric token such as 2 is looked up by value; a value with no matching constant
        // yields null rather than an error.
        if (jsonReader.peek() == JsonToken.NUMBER) {
            return (T) this.enumsByValue.get(Integer.valueOf(jsonReader.nextInt()));
        }
        String nextString = jsonReader.nextString();
        // A quoted "2" still resolves by value; only a string that fails integer parsing, such as
        // "RED", is matched by constant name.
        try {
            return (T) this.enumsByValue.get(Integer.valueOf(Integer.parseInt(nextString)));
        } catch (NumberFormatException e) {
            return (T) this.enumsByName.get(nextString);
        }
    }

    @Override // com.google.gson.TypeAdapter
    public final void write(JsonWriter jsonWriter, Object obj) throws IOException {
        Enum constant = (Enum) obj;
        if (constant == null) {
            jsonWriter.value((String) null);
        } else {
            jsonWriter.value((Number) this.valuesByEnum.get(constant));
        }
    }
}
