package com.briteto.pdfreader.pdfviewer.shell;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Host stand-in for how Retrofit sees Android: it picks its platform from the VM's name, and on Android ("Dalvik")
 * it delivers the app's call results on the main thread. Under Robolectric the VM is the JVM, so Retrofit's own
 * set-up runs here as it would on a device.
 */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class ShadowRetrofitPlatform {
    @Implementation
    protected static void __staticInitializer__() throws ClassNotFoundException {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Shadow.directInitialize(Class.forName("retrofit2.Platform", false, ShadowRetrofitPlatform.class.getClassLoader()));
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }
}
