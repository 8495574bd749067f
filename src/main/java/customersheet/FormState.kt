/*
 * Holds a form's method code, values, flags and error. copyWith chooses the code and values with
 * keep under mask bits 0 and 1 and copies the rest unchanged.
 */
package customersheet

import forms.FormValues
import sheet.keep

data class FormState(
    val paymentMethodCode: String? = null,
    val values: FormValues? = null,
    val enabled: Boolean = true,
    val processing: Boolean = false,
    val errorMessage: String? = null,
) {
    companion object {
        fun copyWith(state: FormState, paymentMethodCode: String?, values: FormValues?, mask: Int) = state.copy(
            paymentMethodCode = mask.keep(0, state.paymentMethodCode, paymentMethodCode),
            values = mask.keep(1, state.values, values))
    }
}
