// Stand-in for TedPermission (io.github.ParkSangGwon:tedpermission-rx3, not served): asks the system for
// the permissions not yet granted and reports which were denied. The manifest registers
// TedPermissionProvider (for the context) and TedPermissionActivity (to ask).

package com.gun0912.tedpermission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/** An invisible activity that asks for the permissions and hands the denied ones to the waiting request. */
public class TedPermissionActivity extends Activity {
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_REQUEST_ID = "request_id";

    private static final Map<Integer, Consumer<List<String>>> PENDING = new ConcurrentHashMap<>();

    /** Listeners of requests started without a request id (the app's own builder); the newest answers first. */
    public static Deque<PermissionListener> m;

    /** Registers the receiver of a request's denied permissions, under the returned id. */
    public static int register(Consumer<List<String>> receiver) {
        int id = System.identityHashCode(receiver);
        PENDING.put(id, receiver);
        return id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            requestPermissions(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (!getIntent().hasExtra(EXTRA_REQUEST_ID) && m != null && !m.isEmpty()) {
            PermissionListener listener = m.pop();
            if (denied.isEmpty()) {
                listener.onPermissionGranted();
            } else {
                listener.onPermissionDenied(denied);
            }
        }
        Consumer<List<String>> receiver = PENDING.remove(getIntent().getIntExtra(EXTRA_REQUEST_ID, 0));
        if (receiver != null) {
            receiver.accept(denied);
        }
        finish();
    }
}
