package app.util

import java.util.function.Consumer

/** Receives one value, such as the user agent the platform hands on. */
class ValueConsumer(private val receiver: (String?) -> Unit) : Consumer<String?> {
    override fun accept(value: String?) = receiver(value)
}
