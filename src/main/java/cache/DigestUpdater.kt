/*
 * Every argument is nullable, so an implementation must cope with missing key bytes, a missing
 * value or a missing digest.
 */
package cache

import java.security.MessageDigest

/** Adds a value's bytes to a cache key's digest. */
interface DigestUpdater {
    fun updateDigest(keyBytes: ByteArray?, value: Any?, messageDigest: MessageDigest?)
}
