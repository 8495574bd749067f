/*
 * Draws a tagged, labeled checkbox whose entire row toggles it; when enabled is false, the row and
 * the box are both disabled.
 */
package ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.Checkbox
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

@Composable
fun CheckboxElementUI(tag: String, checked: Boolean, text: String, enabled: Boolean, onCheckedChange: (Boolean) -> Unit) =
    Row(
        Modifier.testTag(tag).toggleable(checked, enabled = enabled, onValueChange = onCheckedChange),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With a null callback the box only displays the checked state, so taps reach the row's
        // toggleable alone, which reports the new value once.
        Checkbox(checked, null, enabled = enabled)
        Text(text)
    }
