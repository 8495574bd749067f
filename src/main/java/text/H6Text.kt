/*
 * Draws text in the current Material theme's h6 typography, applying any caller modifier.
 */
package text

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun H6Text(text: String, modifier: Modifier = Modifier) = Text(text, modifier, style = MaterialTheme.typography.h6)
