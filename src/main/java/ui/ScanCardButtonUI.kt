/*
 * Shows fixed "Scan card" text that calls onClick when tapped, unless enabled is false.
 */
package ui

import androidx.compose.foundation.clickable
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun ScanCardButtonUI(enabled: Boolean, onClick: () -> Unit) =
    Text("Scan card", Modifier.clickable(enabled, onClick = onClick))
