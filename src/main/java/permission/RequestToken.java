/*
 * Adapts a TedPermission callback to an RxJava Single. The shared reference must hold a
 * SingleEmitter before either callback fires, and both outcomes complete that emitter through
 * onSuccess.
 */
package permission;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionResult;

import io.reactivex.rxjava3.core.SingleEmitter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Hands a permission request's answer to the emitter held in listenerRef. */
public final class RequestToken implements PermissionListener {
    public final int requestCode;
    public final AtomicReference listenerRef;

    public RequestToken(AtomicReference atomicReference, int requestCode) {
        this.requestCode = requestCode;
        this.listenerRef = atomicReference;
    }

    /**
     * A granted request is reported as an empty denied list, so subscribers tell a grant from a
     * denial by checking that list.
     */
    @Override
    public void onPermissionGranted() {
        ((SingleEmitter) listenerRef.get()).onSuccess(new TedPermissionResult(new ArrayList<>()));
    }

    @Override
    public void onPermissionDenied(List<String> deniedPermissions) {
        ((SingleEmitter) listenerRef.get()).onSuccess(new TedPermissionResult(deniedPermissions));
    }
}
