package digest

import java.security.MessageDigest

/** Holds the SHA-256 digest that FacadeDispatcher.create() builds. */
class DigestHolder(@JvmField val digest: MessageDigest)
