package com.sysafen.ezteditor.core.engine

import analysis.probe.Creative
import java.util.concurrent.ConcurrentHashMap

/**
 * Hands collected results on to [block]; [kind] names the call site (10: the probe's per-slot
 * creatives, passed in slot order).
 */
class DispatchingThunk(
    val block: Function1<List<Creative>, Any?>,
    val results: ConcurrentHashMap<Int, Creative>,
    val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? = block(results.keys.sorted().mapNotNull { results[it] })
}
