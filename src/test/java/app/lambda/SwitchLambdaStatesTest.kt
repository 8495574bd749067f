/*
 * Checks SwitchLambda cases 13 to 26, which derive or update screen state: customer sheet
 * dismissal, copy-style state updates, native and partner auth flows, sign-up steps and bank
 * account responses. The shared session and setup intent fixtures feed the state and response
 * cases. Activities are started under Robolectric only where a case reads or writes a live view
 * model.
 */
package app.lambda

import accounts.LinkedAccounts
import analytics.AnalyticsEvent
import analytics.EventTracker
import android.net.Uri
import androidx.compose.material.ModalBottomSheetValue
import androidx.navigation.PopUpToBuilder
import collect.*
import com.stripe.android.customersheet.CustomerSheetActivity
import com.stripe.android.financialconnections.model.FinancialConnectionsSessionManifest as Manifest
import com.stripe.android.financialconnections.model.FinancialConnectionsSessionManifest.Pane
import com.stripe.android.financialconnections.ui.FinancialConnectionsSheetNativeActivity
import com.stripe.android.model.SetupIntent
import customersheet.*
import elements.IdentifierSpec
import forms.FormValues
import formfields.*
import linkstep.*
import model.*
import nativeflow.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import partnerauth.*
import result.*
import routes.RouteSpec
import sheet.*
import signup.*

@RunWith(RobolectricTestRunner::class)
class SwitchLambdaStatesTest {
    private fun run(c: Any?, id: Int, a: Any?) = SwitchLambda(c, id).invoke(a)
    private val session = ConnectionsSession("fcs", BankAccount("ba", "Chase", "6789"))
    private val intent = SetupIntent("seti", null)

    @Test
    fun case13VetoesHide() {
        val act = buildActivity(CustomerSheetActivity::class.java).setup().get()
        val stack = act.viewModel.backStack
        val bank = AddPaymentMethodScreen("us_bank_account", BankAccountCompleted(CollectResponse(intent, SessionAccountData(session), null)))
        // With a null capture, case 13 allows Expanded. For Hidden it refuses only when the last
        // back stack screen is a us_bank_account add screen holding a completed result with
        // account data.
        assertEquals(true, run(null, 13, ModalBottomSheetValue.Expanded))
        // Each of these lacks one condition for refusal (card code, no result, or a result without
        // account data), so hiding is allowed.
        for (s in listOf(bank.copy(paymentMethodCode = "card"), bank.copy(bankAccountResult = null),
            bank.copy(bankAccountResult = BankAccountCompleted(CollectResponse(intent, null, null))))) {
            stack.value = listOf(s)
            assertEquals(true, run(act, 13, ModalBottomSheetValue.Hidden))
        }
        // Here the last screen meets every condition, so hiding is refused. Every add screen in
        // the stack, not only the last, gets confirmingDismiss set, and Loading is left as it is.
        stack.value = listOf(SheetScreen.Loading, bank.copy(paymentMethodCode = "card"), bank)
        assertEquals(false, run(act, 13, ModalBottomSheetValue.Hidden))
        assertEquals(listOf(SheetScreen.Loading, bank.copy(paymentMethodCode = "card", confirmingDismiss = true),
            bank.copy(confirmingDismiss = true)), stack.value)
        // Only the last screen counts, so a qualifying screen below Loading does not block hiding.
        stack.value = listOf(bank, SheetScreen.Loading)
        assertEquals(true, run(act, 13, ModalBottomSheetValue.Hidden))
    }

    @Test
    fun cases14To21Copy() {
        val values = FormValues(mapOf(IdentifierSpec.Email to FormFieldEntry("a@b.c")), CustomerRequestedSave.NoRequest)
        // Cases 14, 18, 19 and 21 each return a copy of the argument state with the captured value
        // placed in one field: form values, the link payload, accounts wrapped in Loaded, and a
        // Canceled CloseRequest. All other fields keep their values.
        assertEquals(FormState("card", values, false), run(values, 14, FormState("card", null, false)))
        val payload = LinkPayload("a@b.c", null)
        assertEquals(LinkState("e", payload), run(payload, 18, LinkState("e")))
        val accounts = LinkedAccounts(listOf(AccountLink("la", "Chase", "6789")))
        assertEquals(AuthState(authUrl = "u", accounts = Loaded(accounts)), run(accounts, 19, AuthState(authUrl = "u")))
        val native = NativeState(listOf(Pane.CONSENT), firstInit = true, webAuthUrl = "u")
        assertEquals(native.copy(closeRequest = CloseRequest(SheetResult.Canceled)), run(SheetResult.Canceled, 21, native))
    }

    @Test
    fun cases15And16() {
        val done = SheetResult.Completed(session)
        val state = SheetState("s", true, Manifest("https://h/a?s=1"))
        // Case 15 sets a FinishWithResult effect for the captured result, with null as the second
        // part.
        assertEquals(state.copy(viewEffect = FinishWithResult(done, null)), run(done, 15, state))
        // Case 16 appends startPolling=true and then the URI fragment's c=2 to the manifest URL as
        // query parameters. It also marks an intermediate deep link, clears activityRecreated and
        // sets an effect that opens that URL.
        assertEquals(state.copy(activityRecreated = false, authFlowStatus = AuthFlowStatus.INTERMEDIATE_DEEPLINK,
            viewEffect = OpenAuthFlowWithUrl("https://h/a?s=1&startPolling=true&c=2")),
            run(Uri.parse("app://x#c=2"), 16, state))
        // A default SheetState has no manifest, so case 16 throws NullPointerException.
        assertThrows(NullPointerException::class.java) { run(Uri.parse("app://x#c=2"), 16, SheetState()) }
    }

    @Test
    fun case20() {
        val vm = PartnerAuthViewModel(SessionStore(), EventTracker())
        // Case 20 starts the session in the store under its id, records one prepane continue click
        // for partner_auth and copies the session URL into the view model state. A state without a
        // loaded payload, or a payload without a session, throws IllegalArgumentException.
        run(vm, 20, AuthState(Loaded(AuthPayload(AuthSession("as", "https://bank")))))
        assertEquals(setOf("as"), vm.sessionStore.started.keys)
        assertEquals(listOf(AnalyticsEvent("click.prepane.continue", mapOf("pane" to "partner_auth"), true)), vm.eventTracker.events)
        assertEquals("https://bank", vm.state.value.authUrl)
        for (s in listOf(AuthState(), AuthState(Loaded(AuthPayload(null)))))
            assertThrows(IllegalArgumentException::class.java) { run(vm, 20, s) }
    }

    @Test
    fun case22() {
        val act = buildActivity(FinancialConnectionsSheetNativeActivity::class.java).setup().get()
        val state = act.viewModel.state
        state.value = NativeState(listOf(Pane.PARTNER_AUTH, Pane.CONSENT, Pane.PARTNER_AUTH))
        // Case 22 drops the last pane when there is more than one. Two further calls then leave a
        // Canceled CloseRequest.
        run(act, 22, null)
        assertEquals(NativeState(listOf(Pane.PARTNER_AUTH, Pane.CONSENT)), state.value)
        run(act, 22, null)
        run(act, 22, null)
        assertEquals(CloseRequest(SheetResult.Canceled), state.value.closeRequest)
    }

    @Test
    fun cases23To26() {
        val builder = PopUpToBuilder()
        // Case 23 copies the route's inclusive flag into the pop-up builder.
        run(RouteSpec("home", true), 23, builder)
        assertTrue(builder.inclusive)
        val vm = SignUpViewModel()
        val params = SignUpParams("old", "1", "A")
        vm.viewState.value = SignUpViewState(params, true, merchantName = "m")
        vm.emailInput.text = "e"; vm.phoneInput.text = "p"; vm.nameInput.text = "n"
        // Case 24 cancels the sign-up job and moves viewState to the given step, keeping every
        // other field. The params are rebuilt from the three inputs only on reaching
        // EnteringDetails.
        run(vm, 24, SignUpState.EnteringPhone)
        assertTrue(vm.signUpJob.isCancelled)
        assertEquals(SignUpViewState(params, true, merchantName = "m", signUpState = SignUpState.EnteringPhone), vm.viewState.value)
        run(vm, 24, SignUpState.EnteringDetails)
        assertEquals(SignUpParams("e", "p", "n"), vm.viewState.value.signUpParams)
        // Case 25 wraps a linked account as LinkedAccountData and case 26 wraps a session as
        // SessionAccountData. Each is paired with the given intent and a null other slot.
        assertEquals(CollectResponse(intent, null, LinkedAccountData("la", "Chase", "6789")), run(AccountLink("la", "Chase", "6789"), 25, intent))
        assertEquals(CollectResponse(intent, SessionAccountData(session), null), run(session, 26, intent))
    }
}
