// The navigation library's per-entry view-model store provider under the name the library uses: AndroidX's own.
package navigation

typealias NavStoreProvider = androidx.navigation.NavViewModelStoreProvider
