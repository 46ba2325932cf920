package com.sysafen.ezteditor.core.common

/**
 * A small reusable gate for latest-wins asynchronous work.
 *
 * A result is accepted only if its token is still the latest for its key, its
 * generation matches the current one and the epoch has not been invalidated
 * since the request began. At most [maxPending] requests may be active.
 */
class LatestRequestGate<K>(
    private val maxPending: Int,
) {
    class Token<K>(
        val key: K,
        val generation: Long,
        internal val epoch: Long,
        internal val sequence: Long,
    ) {
        internal var settled: Boolean = false
    }

    enum class Completion { ACCEPT, DISCARD, DUPLICATE }

    init {
        require(maxPending > 0) { "maxPending must be positive" }
    }

    private var epoch = 0L
    private var sequence = 0L
    private val active = HashMap<Long, Token<K>>()
    private val latestByKey = HashMap<K, Token<K>>()

    @Synchronized
    fun begin(key: K, generation: Long): Token<K>? {
        val current = latestByKey[key]
        // A second request is refused while an unsettled one for its key has the same generation;
        // another generation supersedes it.
        if (current != null && !current.settled && current.generation == generation) return null
        // Tokens begun before invalidate stay active until completed or cancelled, so they still
        // count toward maxPending.
        if (active.size >= maxPending) return null
        val token = Token(key, generation, epoch, ++sequence)
        active[token.sequence] = token
        latestByKey[key] = token
        return token
    }

    @Synchronized
    fun cancel(token: Token<K>) {
        if (!token.settled) {
            token.settled = true
            active.remove(token.sequence)
            if (latestByKey[token.key]?.sequence == token.sequence) latestByKey.remove(token.key)
        }
    }

    @Synchronized
    fun complete(token: Token<K>, currentGeneration: Long): Completion {
        // A second complete, or a complete after cancel, changes nothing.
        if (token.settled) return Completion.DUPLICATE
        token.settled = true
        active.remove(token.sequence)
        // A superseded token is discarded and leaves the newer token for its key in place.
        val latest = latestByKey[token.key]?.sequence == token.sequence
        if (latest) latestByKey.remove(token.key)
        return when {
            token.epoch == epoch && token.generation == currentGeneration && latest -> Completion.ACCEPT
            else -> Completion.DISCARD
        }
    }

    @get:Synchronized
    val pendingCount: Int get() = active.size

    /** Advances the epoch so tokens begun earlier complete as [Completion.DISCARD]. */
    @Synchronized
    fun invalidate() {
        epoch++
        latestByKey.clear()
    }
}
