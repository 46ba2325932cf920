package facebook.events;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.CountDownLatch;

/**
 * Connection to the receiver service: binder is set once it connects, and latch opens on a
 * connection or a null binding, so a waiting sender never waits for a service that gives none.
 */
public final class RemoteServiceConnection implements ServiceConnection {
    public final CountDownLatch latch = new CountDownLatch(1);
    public IBinder binder;

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        this.binder = service;
        this.latch.countDown();
    }

    @Override
    public void onNullBinding(ComponentName name) {
        this.latch.countDown();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
