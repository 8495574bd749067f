// Stand-in for a renamed-package charset constant holder; java.nio's charsets do the work.
package text

import java.nio.charset.Charset

object CharsetConstants {
    @JvmField
    val utf8: Charset = Charsets.UTF_8
}
