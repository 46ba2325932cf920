/*
 * Locates and talks to an on-device receiver service in one of two fixed packages.
 * findServiceIntent returns an explicit intent for the first package that both resolves the
 * service and passes the signature check. dispatchEvent binds with that intent, waits for the
 * binder, sends an events bundle through the IReceiverService proxy and unbinds. serviceAvailable
 * is the cache that EventFilter fills from findServiceIntent. Both methods return null when
 * CrashShield has flagged this object or an unexpected error occurs.
 */
package facebook.events;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.facebook.appevents.ondeviceprocessing.RemoteServiceParametersHelper;
import com.facebook.appevents.ondeviceprocessing.RemoteServiceWrapper;
import com.facebook.internal.FacebookSignatureValidator;
import com.facebook.ppml.receiver.IReceiverService;
import com.facebook.FacebookSdk;

import belvera.CrashShield;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class ServiceConnector {
    /**
     * Null means not yet checked; true or false is the cached outcome of findServiceIntent.
     */
    public static Boolean serviceAvailable;
    public static final ServiceConnector INSTANCE = new ServiceConnector();

    public final Intent findServiceIntent(Context context) {
        if (CrashShield.isCrashed(this)) {
            return null;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return null;
            }
            // The first package is tried before the second; each must resolve the service and also
            // pass the signature check.
            Intent intent = new Intent("ReceiverService");
            intent.setPackage("com.facebook.katana");
            if (packageManager.resolveService(intent, 0) != null && FacebookSignatureValidator.validateSignature(context, "com.facebook.katana")) {
                return intent;
            }
            Intent intent2 = new Intent("ReceiverService");
            intent2.setPackage("com.facebook.wakizashi");
            if (packageManager.resolveService(intent2, 0) != null && FacebookSignatureValidator.validateSignature(context, "com.facebook.wakizashi")) {
                return intent2;
            }
            return null;
        } catch (Throwable th) {
            CrashShield.reportCrash(this, th);
            return null;
        }
    }

    /**
     * Returns SERVICE_NOT_AVAILABLE when no intent is found or no binder arrives, and
     * SERVICE_ERROR when binding fails, the wait is interrupted or the remote call throws. Returns
     * OPERATION_SUCCESS once a binder arrived, even if buildEventsBundle returned null and nothing
     * was sent.
     */
    public final ServiceResult dispatchEvent(EventType eventType, String str, List list) {
        if (CrashShield.isCrashed(this)) {
            return null;
        }
        try {
            ServiceResult result = ServiceResult.SERVICE_NOT_AVAILABLE;
            Context context = FacebookSdk.getApplicationContext();
            Intent findServiceIntent = findServiceIntent(context);
            if (findServiceIntent == null) {
                return result;
            }
            RemoteServiceConnection connection = new RemoteServiceConnection();
            // Flag value 1 is Context.BIND_AUTO_CREATE, so binding also creates the service if it
            // is not running.
            if (!context.bindService(findServiceIntent, connection, 1)) {
                return ServiceResult.SERVICE_ERROR;
            }
            try {
                // Waits up to five seconds for the connection; a missing binder leaves the service unavailable
                connection.latch.await(5L, TimeUnit.SECONDS);
                IBinder binder = connection.binder;
                if (binder != null) {
                    IReceiverService proxy = IReceiverService.Stub.asInterface(binder);
                    // Event types are mapped by constant name, so both enums must keep matching
                    // names; otherwise valueOf throws IllegalArgumentException, which ends as a
                    // null result after unbinding.
                    Bundle bundle = RemoteServiceParametersHelper.buildEventsBundle(RemoteServiceWrapper.EventType.valueOf(eventType.name()), str, list);
                    if (bundle != null) {
                        proxy.sendEvents(bundle);
                        bundle.toString();
                    }
                    result = ServiceResult.OPERATION_SUCCESS;
                }
            } catch (InterruptedException unused) {
                ServiceResult result2 = ServiceResult.SERVICE_ERROR;
                context.unbindService(connection);
                return result2;
            } catch (RemoteException unused2) {
                ServiceResult result3 = ServiceResult.SERVICE_ERROR;
                context.unbindService(connection);
                return result3;
            } catch (Throwable th) {
                context.unbindService(connection);
                throw th;
            }
            context.unbindService(connection);
            return result;
        } catch (Throwable th2) {
            CrashShield.reportCrash(this, th2);
            return null;
        }
    }
}
