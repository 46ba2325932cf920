package app.annotation;

/** What a content block of an edited page holds. */
public enum ContentType {
    TEXT,
    IMAGE
}
