// Stand-in for Firebase Remote Config's activation step (com.google.firebase:firebase-config, not
// served), under the app's name for it: once the fetched config is stored as the active one, the
// activation succeeded when a config was stored.

package app.ads;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

public final class TemplateStore implements Continuation<ConfigContainer, Boolean> {
    private final FirebaseRemoteConfig remoteConfig;

    public TemplateStore(FirebaseRemoteConfig remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    @Override
    public Boolean then(Task<ConfigContainer> task) {
        return task.isSuccessful() && task.getResult() != null && task.getResult() == remoteConfig.configStore.getActive();
    }
}
