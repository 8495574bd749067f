/*
 * Resolves a ResolvableString with the current composition's context.
 */
package resources

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.platform.LocalContext
import strings.ResolvableString

@Composable
@ReadOnlyComposable
fun ResolvableString.resolve(): String = resolve(LocalContext.current)
