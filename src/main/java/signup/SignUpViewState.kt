/*
 * Holds the sign-up screen's state as an immutable value whose step starts at entering an email,
 * and copyWith builds a changed copy under a bit mask.
 */
package signup

import sheet.keep

data class SignUpViewState(
    val signUpParams: SignUpParams? = null,
    val isSubmitting: Boolean = false,
    val showError: Boolean = false,
    val merchantName: String? = null,
    val errorMessage: String? = null,
    val phoneCountry: String? = null,
    val termsText: String? = null,
    val signUpState: SignUpState = SignUpState.EnteringEmail,
) {
    companion object {
        /**
         * Only these four fields can change here, and every other field always carries over from
         * state; bits 0, 1, 2 and 7 of mask each settle one of the four.
         */
        fun copyWith(
            state: SignUpViewState, signUpParams: SignUpParams?, isSubmitting: Boolean, showError: Boolean,
            signUpState: SignUpState, mask: Int,
        ) = state.copy(signUpParams = mask.keep(0, state.signUpParams, signUpParams),
            isSubmitting = mask.keep(1, state.isSubmitting, isSubmitting),
            showError = mask.keep(2, state.showError, showError), signUpState = mask.keep(7, state.signUpState, signUpState))
    }
}
