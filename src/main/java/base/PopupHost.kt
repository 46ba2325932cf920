package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.viewbinding.ViewBinding
import com.ixronia.base.ui.binding.ExtraTransaction

/**
 * Base of the tool and cloud screens, the hosts of their popups. Its content is the binding of
 * bindingClass, inflated through the binding's static inflate(LayoutInflater); the root keeps clear
 * of the status bar and the navigation bar through the screen's insets hooks. The back key asks
 * onBackPressedIntercept first, and goes back as usual when that returns false.
 */
abstract class PopupHost<B : ViewBinding> : BaseActivity() {
    lateinit var binding: B

    abstract val bindingClass: Class<B>

    abstract fun applyInsetsStatusBar(view: View)

    abstract fun applyInsetsStatusBar2(view: View)

    abstract fun applyInsetsNavigationBar(view: View)

    abstract fun applyInsetsNavigationBar2(view: View)

    /** The container of the screen's fragments; 0 when it has none. */
    open fun getFragmentContainerId(): Int = 0

    /** The navigator of the fragment container: shows each screen fragment there. */
    val navigator: ExtraTransaction
        get() = ExtraTransaction(supportFragmentManager, getFragmentContainerId())

    /** True when the screen handled the back key itself (a warning, a dialog or an ad). */
    open fun onBackPressedIntercept(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        binding = bindingClass.getMethod("inflate", LayoutInflater::class.java).invoke(null, layoutInflater) as B
        setContentView(binding.root)
        applyInsetsStatusBar(binding.root)
        applyInsetsNavigationBar(binding.root)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!onBackPressedIntercept()) {
                    isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                    isEnabled = true
                }
            }
        })
    }
}
