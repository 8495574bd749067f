package cache

import java.security.MessageDigest

/** Adds a value's bytes to a cache key's digest. */
interface DigestUpdater {
    fun updateDigest(bArr: ByteArray?, obj: Any?, messageDigest: MessageDigest?)
}
