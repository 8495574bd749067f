package params

import app.support.SharedHelpers

/** Sets [value] at the nested [keys] path of [map]; the same job as [SharedHelpers.putNestedValue]. */
fun addPath(map: MutableMap<String, Any?>, keys: List<String>, value: String?) =
    SharedHelpers.putNestedValue(map, keys, value)
