// Stand-in for the emoji library's singleton holder and the lock guarding its instance.
package emoji

object EmojiCompatHolder {
    @JvmField
    val instanceLock = Any()
}
