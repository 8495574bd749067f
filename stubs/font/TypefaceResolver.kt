// Stand-in for Compose's internal typeface request and the font-family resolver behind it.
package font

import androidx.compose.runtime.State
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight

class TypefaceRequest(
    val family: FontFamily?,
    val fontWeight: FontWeight,
    val fontStyle: FontStyle,
    val fontSynthesis: FontSynthesis,
    val cacheKey: Any?,
)

class TypefaceResolver(private val resolver: FontFamily.Resolver) {
    /**
     * Ignores cacheKey, which Compose's own request includes in its typeface cache key.
     */
    fun resolve(request: TypefaceRequest): State<Any> =
        resolver.resolve(request.family, request.fontWeight, request.fontStyle, request.fontSynthesis)
}
