/*
 * Pairs a value with its depth, the field path leading to it and a cacheable flag.
 */
package analysis.probe

data class QueueItem(
    val value: Any, val depth: Int,
    val fieldPath: List<Any>, val cacheablePath: Boolean,
)
