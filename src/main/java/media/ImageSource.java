package media;

/**
 * Where a picked image comes from: the gallery or the camera.
 */
public enum ImageSource {
    GALLERY,
    CAMERA
}
