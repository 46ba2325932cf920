/*
 * Converts java.util.Date to and from JSON for Gson. serialize writes a date as its
 * epoch-millisecond number. deserialize tries three readings in turn and returns the first that
 * succeeds. The two parsers it needs are created on first use, kept in public fields and reused by
 * later calls on the same instance.
 */
package com.briteto.pdfreader.pdfviewer.Utils.gson.adapters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTypeAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {

    public com.google.gson.internal.bind.DateTypeAdapter gsonDateAdapter;
    public SimpleDateFormat dateFormat;

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

        if (json == null) return null;
        try {
            // First reading: a primitive whose value reads as a long, taken as epoch milliseconds.
            // An object, an array or non-numeric text throws here and falls through to the next
            // reading.
            return new Date(json.getAsJsonPrimitive().getAsLong());
        } catch (Exception ignore) {

        }

        try {
            if (dateFormat == null) {
                // Second reading: an English month abbreviation, the day, the year and 24-hour
                // time, parsed by this one shared formatter.
                dateFormat = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss", Locale.ENGLISH);
            }
            return dateFormat.parse(json.getAsString());
        } catch (Exception ignore) {

        }

        try {
            if (gsonDateAdapter == null) {
                gsonDateAdapter = new com.google.gson.internal.bind.DateTypeAdapter();
            }
            // Last reading: the element is written back to JSON text and handed to Gson's own date
            // adapter.
            return gsonDateAdapter.read(new JsonReader(new StringReader(json.toString())));
        } catch (Exception ignore) {

        }

        // if no date format matched, return null
        return null;
    }

    @Override
    public JsonElement serialize(Date date, Type type, JsonSerializationContext jsonSerializationContext) {
        // A null date returns null rather than a JsonPrimitive.
        if (date == null) return null;
        return new JsonPrimitive(date.getTime());
    }
}
