/*
 * A Gson type adapter factory that returns no adapter for a token with a raw type. Gson takes that
 * null as a sign that this factory does not handle the type and asks its other registered
 * factories.
 */
package com.briteto.pdfreader.pdfviewer.Utils.gson.adapters;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;

public final class RuntimeTypeAdapterFactory<T> implements TypeAdapterFactory {

    @Override // com.google.gson.TypeAdapterFactory
    public final <R> TypeAdapter<R> create(Gson gson, TypeToken<R> typeToken) {
        if (typeToken.getRawType() == null) {
            new LinkedHashMap<>();
            new LinkedHashMap<>();
            throw null;
        }
        return null;
    }
}
