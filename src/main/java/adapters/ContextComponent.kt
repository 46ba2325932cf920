package adapters

import android.content.Context

/**
 * An object built by a provider for the application: the context it was made for and, where the
 * provider has one, the component that it was made with.
 */
class ContextComponent @JvmOverloads constructor(
    @JvmField val context: Context,
    @JvmField val component: Any? = null
)
