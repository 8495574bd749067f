// Stand-in for Compose's Density under a minified build's name.
package unit

typealias DensityValue = androidx.compose.ui.unit.Density
