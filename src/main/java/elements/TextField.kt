/*
 * Renders a single-line text field bound to a controller: it shows the controller's text and sends
 * every edit through onValueChange.
 */
package elements

import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction

/**
 * Reading controller.text, a snapshot state, makes the field recompose whenever the text changes.
 */
@Composable
fun TextField(controller: TextFieldController, enabled: Boolean, imeAction: ImeAction, modifier: Modifier = Modifier) =
    BasicTextField(
        controller.text,
        controller::onValueChange,
        modifier,
        enabled,
        keyboardOptions = KeyboardOptions(imeAction = imeAction),
        singleLine = true,
    )
