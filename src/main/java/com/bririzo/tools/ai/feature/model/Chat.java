package com.bririzo.tools.ai.feature.model;

import com.google.gson.annotations.SerializedName;

/**
 * Bodies of the AI chat endpoints: a prompt goes in and returns a queue entry, and the entry is
 * polled until its status says the answer is there.
 */
public final class Chat {
    private Chat() {
    }

    /** The request: one prompt. */
    public static final class Input {
        @SerializedName("message")
        public final String message;

        public Input(String message) {
            this.message = message;
        }
    }

    /** The reply to a chat request: the queued entry, whose id is polled. */
    public static final class Queue {
        @SerializedName("data")
        public Output data;
    }

    /** The reply to a queue poll, wrapping its entry. */
    public static final class Data<T> {
        @SerializedName("data")
        public T data;
    }

    /** A queue entry: status 0 or 1 while it runs, 2 once the answer is in value, 3 if it failed. */
    public static final class Output {
        public static final int STATUS_DONE = 2;
        public static final int STATUS_FAILED = 3;

        @SerializedName("id")
        public String id;
        @SerializedName("status")
        public int status;
        @SerializedName("value")
        public Value value;
    }

    /** The answer of a finished entry. */
    public static final class Value {
        @SerializedName("text")
        public String text;
    }
}
