/*
 * Reports whether the device runs API 35, also counting an API 34 preview build whose codename
 * sorts at or after VanillaIceCream.
 */
package app.version

import android.os.Build
import android.os.ext.SdkExtensions
import java.util.Locale

object BuildVersions {
    val DEFAULT_VALUE = 0

    /**
     * Queries extension versions on API 30 and above and discards the results.
     */
    init {
        val sdk: Int = Build.VERSION.SDK_INT
        if (sdk >= 30) SdkExtensions.getExtensionVersion(30)
        if (sdk >= 30) SdkExtensions.getExtensionVersion(31)
        if (sdk >= 30) SdkExtensions.getExtensionVersion(33)
        if (sdk >= 30) SdkExtensions.getExtensionVersion(1000000)
    }

    fun isCodenameAtLeast(codename: String): Boolean {
        val current = Build.VERSION.CODENAME
        // Release builds report REL and always return false; otherwise "VANILLAICECREAM" against
        // "UPSIDEDOWNCAKE" compares greater and returns true.
        return current != "REL" && current.uppercase(Locale.ROOT)
            .compareTo(codename.uppercase(Locale.ROOT)) >= 0
    }

    fun isAtLeastApi35(): Boolean {
        val sdk: Int = Build.VERSION.SDK_INT
        if (sdk >= 35) return true
        if (sdk >= 34) return isCodenameAtLeast("VanillaIceCream")
        return false
    }
}
