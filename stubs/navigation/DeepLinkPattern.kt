// Stand-in for a navigation library's deep-link pattern, e.g. "app://host/items/{id}?page={page}#{frag}".
package navigation

class DeepLinkPattern(uriPattern: String) {
    class QueryArg(val argumentNames: List<String>)

    private val base = uriPattern.substringBefore('#')
    val pathArgs = names(base.substringBefore('?'))
    val queryArgs = lazy {
        base.substringAfter('?', "").split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to QueryArg(names(it.substringAfter('='))) }
    }
    val fragmentArgs = lazy { names(uriPattern.substringAfter('#', "")) }

    private fun names(part: String) = Regex("\\{(.+?)\\}").findAll(part).map { it.groupValues[1] }.toList()
}
