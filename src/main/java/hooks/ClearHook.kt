/*
 * Declares one no-argument callback, onClear, for implementers to supply.
 */
package hooks

interface ClearHook {
    fun onClear()
}
