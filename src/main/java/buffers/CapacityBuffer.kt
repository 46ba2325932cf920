package buffers

/** A byte buffer made with room for [capacity] bytes (DispatchHolder's default kind holds two). */
class CapacityBuffer(capacity: Int) {
    @JvmField
    val data = ByteArray(capacity)
}
