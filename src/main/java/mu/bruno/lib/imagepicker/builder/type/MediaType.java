package mu.bruno.lib.imagepicker.builder.type;

/** Which media the picker lists. */
public enum MediaType {
    IMAGE,
    VIDEO,
    IMAGE_AND_VIDEO
}
