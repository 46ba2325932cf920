package containers

/** A fixed array of [size] slots, all empty at first (DispatchHolder kind 17 holds one). */
class ArrayContainer(size: Int) {
    @JvmField
    val items = arrayOfNulls<Any>(size)
}
