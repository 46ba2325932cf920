// Stand-in for the crash reporter's analytics event receiver (Firebase Crashlytics is not served):
// the interface that analytics hands each event's parameters to.

package events;

import android.os.Bundle;

public interface EventReceiver {
    void onEvent(Bundle bundle);
}
