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
        fun copyWith(
            s: SignUpViewState, signUpParams: SignUpParams?, isSubmitting: Boolean, showError: Boolean,
            signUpState: SignUpState, mask: Int,
        ) = s.copy(signUpParams = mask.keep(0, s.signUpParams, signUpParams),
            isSubmitting = mask.keep(1, s.isSubmitting, isSubmitting),
            showError = mask.keep(2, s.showError, showError), signUpState = mask.keep(7, s.signUpState, signUpState))
    }
}
