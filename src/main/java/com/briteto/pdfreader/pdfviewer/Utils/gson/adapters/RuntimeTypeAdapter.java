/*
 * A Gson adapter over plain Object values: read parses the next JSON value into a tree, and write
 * looks up the value's runtime class.
 */
package com.briteto.pdfreader.pdfviewer.Utils.gson.adapters;

import com.google.gson.TypeAdapter;
import com.google.gson.internal.Streams;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

class RuntimeTypeAdapter extends TypeAdapter<Object> {
    @Override // com.google.gson.TypeAdapter
    public final Object read(JsonReader jsonReader) {
        // Parsing consumes the whole next JSON value from the reader.
        Streams.parse(jsonReader);
        throw null;
    }

    @Override // com.google.gson.TypeAdapter
    public final void write(JsonWriter jsonWriter, Object obj) {
        obj.getClass();
        throw null;
    }
}
