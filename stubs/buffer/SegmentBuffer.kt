// Stand-in for a renamed-package I/O library's in-memory byte buffer; java.io's ByteArrayOutputStream does the work.
package buffer

typealias SegmentBuffer = java.io.ByteArrayOutputStream
