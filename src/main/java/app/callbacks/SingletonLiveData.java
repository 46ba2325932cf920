/*
 * Provides one lazily created MutableLiveData for the whole process. The synchronized getter stops
 * concurrent first calls from creating two instances.
 */
package app.callbacks;

import androidx.lifecycle.MutableLiveData;

public final class SingletonLiveData extends MutableLiveData {
    public static SingletonLiveData instance;

    public static synchronized SingletonLiveData getInstance() {
        if (instance == null) {
            instance = new SingletonLiveData();
        }
        return instance;
    }
}
