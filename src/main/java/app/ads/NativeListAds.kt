/*
 * Shows a native list ad in a fragment by observing a LiveData kept in a shared cache under
 * "ads_native_list", and hides the ad container otherwise. The ad unit string is resolved once,
 * when the companion is first loaded. Callers must store the LiveData before calling
 * showNativeList. A missing entry, a premium user or a RemoveAd user all end with the container
 * gone and callBackError run.
 */
package app.ads

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.c_2
import com.briteto.pdfreader.pdfviewer.App
import com.sysafen.ezteditor.core.ui.RewardedUnlockHandler
import mu.bruno.lib.R

abstract class NativeListAds {
    companion object {
        @JvmField
        val nativeListFile: String

        /**
         * The default stays if the lookup returns empty or throws an Exception; other Throwables
         * are not caught and would fail class initialisation.
         */
        init {
            var str = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
            try {
                val v = c_2.v(App.instance, "native_list_25092025")
                if (!TextUtils.isEmpty(v)) {
                    str = v
                }
            } catch (unused: Exception) {
            }
            nativeListFile = str
        }

        @JvmField
        val nativeListCache: LinkedHashMap<String, Any?> = LinkedHashMap()

        @JvmStatic
        fun showNativeList(
            fragment: Fragment,
            frAds: ViewGroup,
            callBack: () -> Unit,
            callBackError: () -> Unit
        ) {
            val app = App.instance!!
            val prefs = app.getSharedPreferences(app.getString(R.string.app_name), 0)
            prefs.edit()
            if (prefs.getInt("Premium", 0) != 1) {
                val app2 = App.instance!!
                val prefs2 = app2.getSharedPreferences(app2.getString(R.string.app_name), 0)
                prefs2.edit()
                if (!prefs2.getBoolean("RemoveAd", false)) {
                    // The cached value is cast unchecked, so an entry of another type throws
                    // ClassCastException rather than taking the error path.
                    val data: MutableLiveData<Any?> =
                        nativeListCache["ads_native_list"] as MutableLiveData<Any?>? ?: run {
                            frAds.visibility = View.GONE
                            callBackError.invoke()
                            return
                        }
                    val nHandler = RewardedUnlockHandler(
                        fragment,
                        data,
                        callBackError,
                        frAds,
                        callBack
                    )
                    // The observer is bound to the view lifecycle, so the fragment's view must
                    // exist when this runs, and the observer is dropped when the view is
                    // destroyed.
                    data.observe(
                        fragment.getViewLifecycleOwner(),
                        FunctionObserver(0, nHandler as Function1<Any?, Unit>)
                    )
                    return
                }
            }
            frAds.visibility = View.GONE
            callBackError.invoke()
        }
    }
}
