// Stand-in for the navigation library's provider of a view-model store per back-stack entry.
package navigation

interface NavStoreProvider
