/*
 * Holds sign-up state: text inputs, a job handle and the params built from them.
 */
package signup

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow

class SignUpViewModel : ViewModel() {
    var signUpJob: Job = Job()
    val viewState = MutableStateFlow(SignUpViewState())
    /**
     * Each input's getter reads its current text at call time, not at creation.
     */
    val emailInput = TextInput()
    val phoneInput = TextInput()
    val nameInput = TextInput()

    companion object {
        // Builds the params from the three strings given.
        fun buildSignUpParams(vm: SignUpViewModel, email: String, phone: String, name: String) =
            SignUpParams(email, phone, name)
    }
}

class TextInput(var text: String = "") {
    val getter = { text }
}

enum class SignUpState { EnteringEmail, EnteringPhone, EnteringDetails }

data class SignUpParams(val email: String, val phone: String, val name: String)
