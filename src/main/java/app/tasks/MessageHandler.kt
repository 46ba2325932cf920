package app.tasks

/** Hands each message to the receiver it was built with. */
class MessageHandler(private val receiver: (String) -> Unit) {

    companion object {
        @JvmStatic
        fun handle(handler: MessageHandler, message: String) = handler.receiver(message)
    }
}
