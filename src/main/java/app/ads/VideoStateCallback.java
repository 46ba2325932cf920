package app.ads;

import com.google.android.gms.ads.VideoController;

/** Video lifecycle callbacks of a native ad's media; the app reacts to none of the events. */
public final class VideoStateCallback extends VideoController.VideoLifecycleCallbacks {
}
