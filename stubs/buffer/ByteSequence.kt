// Stand-in for a renamed-package I/O library's immutable byte string, remembering its UTF-8 text.
package buffer

class ByteSequence(val bytes: ByteArray) {
    var utf8: String? = null
}
