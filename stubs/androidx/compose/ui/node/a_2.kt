// Stand-in for Compose's layout node as a minified build names it: V sets the density.
package androidx.compose.ui.node

import androidx.compose.ui.unit.Density

class a_2(var density: Density) {
    fun V(value: Density) {
        density = value
    }
}
