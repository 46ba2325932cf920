package loading;

/** Look of the app's loading dialog (android.support.v4.media.session.LoadingDialogHelper.showLoading). */
public enum ProgressStyle {
    Spinner
}
