package app.annotation4;

/** What a content block of an edited page holds. */
public enum ContentType {
    TEXT,
    IMAGE
}
