// Stand-in for TedPermission (io.github.ParkSangGwon:tedpermission-rx3, not served): asks the system for
// the permissions not yet granted and reports which were denied. The manifest registers
// TedPermissionProvider (for the context) and TedPermissionActivity (to ask).

package com.gun0912.tedpermission.rx3;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.gun0912.tedpermission.TedPermissionActivity;
import com.gun0912.tedpermission.TedPermissionResult;
import com.gun0912.tedpermission.provider.TedPermissionProvider;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Single;

public final class TedPermission {
    private TedPermission() {
    }

    public static Builder create() {
        return new Builder();
    }

    public static final class Builder {
        private String[] permissions = new String[0];

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        /** Grants at once when nothing is missing, otherwise asks for the missing permissions. */
        public Single<TedPermissionResult> request() {
            return Single.create(emitter -> {
                Context context = TedPermissionProvider.context;
                List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
                if (missing.isEmpty()) {
                    emitter.onSuccess(new TedPermissionResult(missing));
                    return;
                }
                int requestId = TedPermissionActivity.register(denied -> emitter.onSuccess(new TedPermissionResult(denied)));
                Intent intent = new Intent(context, TedPermissionActivity.class)
                        .putExtra(TedPermissionActivity.EXTRA_PERMISSIONS, missing.toArray(new String[0]))
                        .putExtra(TedPermissionActivity.EXTRA_REQUEST_ID, requestId)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            });
        }
    }
}
