package digest

import org.bouncycastle.crypto.Signer

/**
 * The signer that a SinkOutputStream of type 1 feeds: every byte written to the stream updates
 * it, and the signature is checked against what it has taken in.
 */
class DigestSink(@JvmField val engine: Signer)
