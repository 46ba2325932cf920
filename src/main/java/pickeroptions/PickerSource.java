package pickeroptions;

/**
 * Which media the picker lists: DEFAULT every kind, IMAGE images only.
 */
public enum PickerSource {
    DEFAULT,
    IMAGE
}
