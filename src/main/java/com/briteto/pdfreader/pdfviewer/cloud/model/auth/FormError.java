/*
 * Holds an error reply: a top-level message plus lists of messages keyed by field name, which Gson
 * fills from message and errors.
 */
package com.briteto.pdfreader.pdfviewer.cloud.model.auth;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class FormError {

    @SerializedName("message")
    private String message;

    @SerializedName("errors")
    private Map<String, List<String>> errors;

    public FormError() {
    }

    public FormError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public boolean hasErrors() {
        return errors != null && !errors.isEmpty();
    }

    public boolean hasError(String key) {
        return errors != null && errors.containsKey(key);
    }

    /**
     * Returns null for an absent key, otherwise the first message in that key's list. An empty or
     * null list makes get(0) throw IndexOutOfBoundsException.
     */
    public String getFirstError(String key) {
        if (!hasError(key)) return null;
        return Optional.ofNullable(errors)
                .map(map -> map.get(key))
                .orElseGet(ArrayList::new)
                .get(0);
    }
}
