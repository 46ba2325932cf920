package app.params

/** Collects request parameters; applyParams merges a map into them, later values winning. */
class ParamsHandler {
    val params = HashMap<Any?, Any?>()

    companion object {
        @JvmStatic
        fun applyParams(handler: ParamsHandler, values: Map<*, *>) {
            synchronized(handler.params) { handler.params.putAll(values) }
        }
    }
}
