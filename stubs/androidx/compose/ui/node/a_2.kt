// Stand-in for Compose's layout node as a minified build names it: V sets the density.
package androidx.compose.ui.node

import unit.DensityValue

class a_2(var density: DensityValue) {
    fun V(value: DensityValue) {
        density = value
    }
}
