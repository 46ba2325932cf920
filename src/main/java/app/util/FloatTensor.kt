package app.util

/**
 * A float tensor for the model helpers of [MiscUtils]: [data] holds the values row-major for
 * [shape], and [size] is their count.
 */
class FloatTensor(var shape: IntArray) {
    var size: Int = shape.fold(1) { acc, n -> acc * n }
    var data: FloatArray = FloatArray(size)
}
