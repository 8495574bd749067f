// Stand-in for the React Native bridge: its writable map, promise and react context.
package bridge

import androidx.fragment.app.FragmentManager

class NativeMap : LinkedHashMap<String, Any?>()

fun interface Promise {
    fun resolve(value: Any?)
}

/** The react context, with the fragment manager of its current activity. */
class ReactContext(val fragmentManager: FragmentManager)
