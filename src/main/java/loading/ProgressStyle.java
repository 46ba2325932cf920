package loading;

/** Look of the app's loading dialog (android.support.v4.media.session.a_2.O). */
public enum ProgressStyle {
    Spinner
}
