/*
 * Runs one of thirty bodies, chosen by the case number stored next to one captured value; invoke
 * casts both the argument and the captured value to the types that case expects, so a mismatched
 * pairing fails with a ClassCastException. The helpers reduceState, buildResult and resolveHost
 * each serve two cases and branch again on the same case number: 15 and 16, 25 and 26, and 10 and
 * 28. The bodies cover state copies for sheets and forms, restoring navigation state from a
 * Bundle, settling a bank account collection promise, and choosing launch or auth hosts. Any
 * number outside 0 to 28 builds a PaymentLauncher.
 */
package app.lambda

import accounts.LinkedAccounts
import analytics.AnalyticsEvent
import analytics.EventTracker
import analytics.PaneNames
import analytics.Timestamp
import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role
import androidx.compose.ui.unit.Density
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import androidx.navigation.PopUpToBuilder
import auth.AuthLauncherSource
import auth.LauncherAuthHost
import auth.StarterAuthHost
import bankaccount.CollectBankAccountFragment
import bridge.NativeMap
import collect.BankAccountCompleted
import collect.CollectCancelled
import collect.CollectCompleted
import collect.CollectFailed
import collect.CollectResponse
import collect.CollectResult
import collect.LinkedAccountData
import collect.SessionAccountData
import com.google.common.util.concurrent.ListenableFuture
import com.stripe.android.customersheet.CustomerSheetActivity
import com.stripe.android.financialconnections.model.FinancialConnectionsSessionManifest.Pane
import com.stripe.android.financialconnections.ui.FinancialConnectionsSheetNativeActivity
import com.stripe.android.model.StripeIntent.Status
import composables.ItemContent
import customersheet.AddPaymentMethodScreen
import customersheet.FormState
import customersheet.SheetScreen
import effect.DisposeAction
import errors.ErrorFactory
import font.TypefaceRequest
import font.TypefaceResolver
import forms.FormValues
import java.util.Date
import javax.inject.Provider
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.flow.update
import launch.ActivityLauncherTarget
import launch.HostTarget
import launch.LaunchTarget
import launcherhost.HostCallback
import launcherhost.LauncherHost
import lazylayout.LazyScope
import linkstep.LinkPayload
import linkstep.LinkState
import mappers.Mappers
import model.BankAccount
import model.ConnectionsSession
import nativeflow.CloseRequest
import nativeflow.Loaded
import nativeflow.NativeState
import nativeflow.NativeViewModel
import navhost.NavControllerFactory
import navigation.BackStackEntryState
import navigation.DeepLinkPattern
import org.json.JSONObject
import partnerauth.AuthPayload
import partnerauth.AuthState
import partnerauth.PartnerAuthViewModel
import paymentlauncher.PaymentLauncher
import payments.IntentModel
import payments.PaymentIntentModel
import payments.SetupIntentModel
import registry.LauncherRegistry
import result.AccountLink
import result.CloseResult
import result.SheetResult
import routes.RouteSpec
import rows.ComposableSingletons
import rows.ListContent
import sheet.AuthFlowStatus
import sheet.FinishWithResult
import sheet.OpenAuthFlowWithUrl
import sheet.SheetState
import signal.UnitSignal
import signup.SignUpState
import signup.SignUpViewModel
import signup.SignUpViewState
import starter.StarterHost

/**
 * Several one-argument lambdas merged into one class; [caseId] selects the body
 * that [invoke] runs, and [captured] holds the value that body closes over.
 */
class SwitchLambda(
    @JvmField val captured: Any?,
    @JvmField val caseId: Int,
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Serves cases 15 and 16. Case 15 ends the flow with the captured SheetResult. Case 16 reopens
     * the hosted auth flow, so the captured value must be a Uri and the state must already hold a
     * manifest.
     */
    fun reduceState(state: SheetState): SheetState {
        return when (caseId) {
            15 -> SheetState.copyWith(state, false, null, null,
                FinishWithResult(captured as SheetResult, null), 15)
            else -> {
                // The non-null assertion throws NullPointerException when the state has no
                // manifest yet.
                val manifest = state.manifest!!
                val fragment = (captured as Uri).fragment
                // The URL is the manifest's hosted auth URL followed by "&startPolling=true&" and
                // the Uri fragment. For a fragment of "code=abc" the URL ends in
                // "&startPolling=true&code=abc", and a Uri with no fragment appends the text
                // "null".
                SheetState.copyWith(state, false, null, AuthFlowStatus.INTERMEDIATE_DEEPLINK,
                    OpenAuthFlowWithUrl("${manifest.hostedAuthUrl}&startPolling=true&$fragment"), 5)
            }
        }
    }

    /**
     * Serves cases 25 and 26. Each builds a CollectResponse around the given intent and fills
     * exactly one of the two account slots; the other slot is null.
     */
    fun buildResult(intent: IntentModel): CollectResponse {
        return when (caseId) {
            // Case 25 copies the id, bank name and last four digits from the captured AccountLink.
            25 -> {
                val link = captured as AccountLink
                CollectResponse(intent, null,
                    LinkedAccountData(link.id, link.bankName, link.last4))
            }
            else -> CollectResponse(intent,
                SessionAccountData(captured as ConnectionsSession),
                null)
        }
    }

    /**
     * Serves cases 10 and 28. Case 10 always wraps the host. Case 28 prefers the registry's
     * activity launcher and falls back to the host only when that launcher is null.
     */
    fun resolveHost(host: StarterHost): LaunchTarget {
        return when (caseId) {
            10 -> HostTarget(host)
            else -> {
                // The registry is fetched from the Provider on every call, not once when this
                // object is built.
                val launcher =
                    ((captured as Provider<*>).get() as LauncherRegistry).activityLauncher
                if (launcher != null) ActivityLauncherTarget(launcher) else HostTarget(host)
            }
        }
    }

    /**
     * Takes one argument of any type and returns the result of the case's body, or Unit when that
     * body only has side effects.
     */
    override fun invoke(p0: Any?): Any? {
        return when (caseId) {
            // The trailing 8 is passed through to DisposeAction as given.
            0 -> DisposeAction(captured as DisposableOwner, 8)
            1 -> {
                (captured as UnitSignal).send(Unit)
                Unit
            }
            2 -> {
                (p0 as SemanticsPropertyReceiver).role = captured as Role
                Unit
            }
            3 -> {
                // The resolver is given a new request whose first field is null, while weight,
                // style, synthesis and cache key come from the incoming request; the body returns
                // the resolved result's value.
                val request = p0 as TypefaceRequest
                (captured as TypefaceResolver).resolve(
                    TypefaceRequest(null, request.fontWeight, request.fontStyle,
                        request.fontSynthesis, request.cacheKey)).value
            }
            4 -> {
                Intrinsics.checkNotNullParameter(p0, "setting")
                // No value can reach the "setting" parameter, so this branch always fails.
                throw NullPointerException("Parameter specified as non-null is null: parameter setting")
            }
            5 -> {
                // The fragment manager may be null, and then nothing is removed.
                val container = p0 as FragmentContainerView
                val fragmentManager = captured as FragmentManager?
                val fragment = fragmentManager?.findFragmentById(container.id)
                // The removal is committed only while the manager's state is not saved, because
                // commit after state saving throws IllegalStateException.
                if (fragment != null && !fragmentManager!!.isStateSaved) {
                    val transaction = fragmentManager.beginTransaction()
                    transaction.remove(fragment)
                    transaction.commit()
                }
                Unit
            }
            6 -> {
                (captured as androidx.compose.ui.node.a_2).V(p0 as Density)
                Unit
            }
            // Returns true only when the key is not a name the pattern uses as a query, path or
            // fragment argument. With query names "id" and "q", the key "id" gives false and
            // "page" gives true.
            7 -> {
                val key = p0 as String
                val pattern = captured as DeepLinkPattern
                val queryArgNames = ArrayList<String>()
                // One query entry can declare several argument names, so all of them are flattened
                // into a single list.
                for (argument in pattern.queryArgs.value.values) {
                    queryArgNames.addAll(argument.argumentNames)
                }
                val withPathArgs = queryArgNames + pattern.pathArgs
                !(pattern.fragmentArgs.value + withPathArgs).contains(key)
            }
            // Builds a controller for the captured Context and, when a Bundle is given, restores
            // its saved navigation state into it. A null Bundle gives a fresh controller.
            8 -> {
                val bundle = p0 as Bundle?
                val controller = NavControllerFactory.createController(captured as Context)
                if (bundle != null) {
                    // The class loader is set first so that the parcelable arrays read below can
                    // be unmarshalled into the controller's classes.
                    bundle.classLoader = controller.context.classLoader
                    controller.navigatorStateToRestore = bundle.getBundle(
                        "android-support-nav:controller:navigatorState")
                    controller.backStackToRestore = bundle.getParcelableArray(
                        "android-support-nav:controller:backStack")
                    val backStackStates = controller.backStackStates
                    // Saved states are cleared before they are reloaded, so entries from an
                    // earlier restore cannot mix with the new ones.
                    backStackStates.clear()
                    val destIds: IntArray? = bundle.getIntArray(
                        "android-support-nav:controller:backStackDestIds")
                    val ids: ArrayList<String>? = bundle.getStringArrayList(
                        "android-support-nav:controller:backStackIds")
                    // Destination ids and back stack ids are parallel arrays paired by index; the
                    // map is filled only when both are present.
                    if (destIds != null && ids != null) {
                        val size: Int = destIds.size
                        var index = 0
                        while (index < size) {
                            controller.backStackMap.put(destIds[index], ids[index])
                            index++
                        }
                    }
                    val stateIds: ArrayList<String>? = bundle.getStringArrayList(
                        "android-support-nav:controller:backStackStates")
                    // Each saved state id has its own parcelable array under a key that ends in
                    // that id; an id whose array is missing is skipped.
                    if (stateIds != null) {
                        for (id in stateIds) {
                            val parcelableArray = bundle.getParcelableArray(
                                "android-support-nav:controller:backStackStates:$id")
                            if (parcelableArray != null) {
                                val entries = ArrayDeque<BackStackEntryState>(parcelableArray.size)
                                for (parcelable in parcelableArray) {
                                    // addLast keeps the saved order of the entries within each
                                    // restored deque.
                                    entries.addLast(parcelable as BackStackEntryState)
                                }
                                backStackStates[id] = entries
                            }
                        }
                    }
                    controller.deepLinkHandled = bundle.getBoolean(
                        "android-support-nav:controller:deepLinkHandled")
                }
                controller
            }
            9 -> {
                // Settles the captured fragment's promise from the collection result. A completed
                // collection whose intent still requires a payment method counts as a cancel. One
                // that requires confirmation resolves with the mapped intent.
                when (val result = p0 as CollectResult) {
                    is CollectCompleted -> {
                        val intent: IntentModel = result.response.intent
                        if (intent.status == Status.RequiresPaymentMethod) {
                            (captured as CollectBankAccountFragment).promise.resolve(ErrorFactory.createError("Canceled",
                                "Bank account collection was canceled.",
                                "Bank account collection was canceled.", null,
                                null, null))
                        } else if (intent.status == Status.RequiresConfirmation) {
                            val fragment = captured as CollectBankAccountFragment
                            val promise = fragment.promise
                            val map: NativeMap
                            // The fragment's flag decides whether the intent is mapped as a
                            // payment intent or a setup intent, and under which key it goes in the
                            // result map.
                            if (fragment.isPaymentIntent) {
                                val paymentIntentMap = Mappers.mapFromPaymentIntent(
                                    intent as PaymentIntentModel)
                                map = NativeMap()
                                map.put("paymentIntent", paymentIntentMap)
                            } else {
                                val setupIntentMap = Mappers.mapFromSetupIntent(
                                    intent as SetupIntentModel)
                                map = NativeMap()
                                map.put("setupIntent", setupIntentMap)
                            }
                            promise.resolve(map)
                        }
                    }
                    is CollectCancelled -> {
                        (captured as CollectBankAccountFragment).promise.resolve(ErrorFactory.createError("Canceled",
                            "Bank account collection was canceled.",
                            "Bank account collection was canceled.", null,
                            null, null))
                    }
                    is CollectFailed -> {
                        (captured as CollectBankAccountFragment).promise.resolve(
                            ErrorFactory.createErrorFromThrowable(result.error))
                    }
                }
                // The fragment is removed after each result, whichever branch ran above.
                val fragment = captured as CollectBankAccountFragment
                Mappers.removeFragment(fragment, fragment.reactContext)
                Unit
            }
            10 -> resolveHost(p0 as StarterHost)
            11 -> {
                val key = p0 as String
                // Pairs the key with the string form of its JSON value, so a key "a" with value 1
                // gives ("a", "1"). JSONObject.get throws JSONException for a missing key.
                Pair(key, (captured as JSONObject).get(key).toString())
            }
            12 -> {
                (captured as ListenableFuture<*>).cancel(false)
                Unit
            }
            13 -> {
                // Returns whether the bottom sheet may move to the requested value. Showing is
                // always allowed. Hiding is refused once, after the back stack is updated, when
                // the current screen is a US bank account form that finished with a BankAccount.
                val sheetValue = p0 as ModalBottomSheetValue
                // Stays true unless a hidden sheet with a finished bank account form is handled below.
                var allowChange = true
                if (sheetValue == ModalBottomSheetValue.Hidden) {
                    val activity = captured as CustomerSheetActivity
                    val viewModel = activity.viewModel
                    val screen = viewModel.currentScreen.getter.invoke() as SheetScreen
                    var handled = false
                    if (screen is AddPaymentMethodScreen && screen.paymentMethodCode == "us_bank_account") {
                        val bankResult = screen.bankAccountResult
                        if (bankResult is BankAccountCompleted) {
                            val paymentAccount = bankResult.response.sessionData?.session?.paymentAccount
                            if (paymentAccount is BankAccount) {
                                // Only AddPaymentMethodScreen entries in the back stack are
                                // copied; all other screens keep their identity.
                                viewModel.backStack.update { screens ->
                                    screens.map { item ->
                                        if (item is AddPaymentMethodScreen) {
                                            AddPaymentMethodScreen.copyWith(item, null, null, null, null, null,
                                                false, false, null, null, false, null, null, false,
                                                true, null, 917503)
                                        } else {
                                            item
                                        }
                                    }
                                }
                                handled = true
                            }
                        }
                    }
                    allowChange = !handled
                }
                allowChange
            }
            // Replaces the form values of the given FormState with the captured ones.
            14 -> FormState.copyWith(p0 as FormState, null, captured as FormValues, 29)
            15 -> reduceState(
                p0 as SheetState)
            16 -> reduceState(
                p0 as SheetState)
            17 -> {
                val scope = p0 as LazyScope
                // The fixed top item goes in first, so it always renders above the captured
                // content item.
                LazyScope.item(scope, null, ComposableSingletons.topItem, 3)
                val content = captured as ListContent
                LazyScope.item(scope, null,
                    composableLambdaInstance(4004632, true, ItemContent(content, 8)), 3)
                Unit
            }
            // Stores the captured payload in the given LinkState.
            18 -> LinkState.copyWith(p0 as LinkState, captured as LinkPayload, null, 5)
            // Marks the linked accounts as loaded in the given AuthState.
            19 -> AuthState.copyWith(p0 as AuthState, null, null,
                Loaded(captured as LinkedAccounts), 23)
            20 -> {
                val state = p0 as AuthState
                // Reads the current payload and takes its auth session, which is null when either
                // the payload or the session is missing.
                val authSession = (state.payload.invoke() as AuthPayload?)?.authSession
                if (authSession == null) {
                    throw IllegalArgumentException(
                        "Payload shouldn't be null when the user launches the auth flow")
                }
                val viewModel = captured as PartnerAuthViewModel
                // The session id is saved with the current time before the auth flow starts.
                viewModel.sessionStore.save(authSession.id, Timestamp(Date()))
                val pane: Pane = PartnerAuthViewModel.PANE
                // The analytics event names the view model's fixed pane as a parameter.
                val params = mapOf("pane" to PaneNames.of(pane))
                val event = AnalyticsEvent("click.prepane.continue", params, true)
                (viewModel.eventTracker as EventTracker).track(event)
                PartnerAuthViewModel.launchAuthFlow(viewModel, authSession)
                Unit
            }
            // Records a close request that carries the captured CloseResult.
            21 -> NativeState.copyWith(
                p0 as NativeState, null, CloseRequest(captured as CloseResult), false, 2015)
            22 -> {
                // Sends a back action to the captured activity's view model.
                NativeViewModel.handleBack((captured as FinancialConnectionsSheetNativeActivity).viewModel, null, null, 1)
                Unit
            }
            23 -> {
                (p0 as PopUpToBuilder).inclusive = (captured as RouteSpec).isInclusive()
                Unit
            }
            24 -> {
                val signUpState = p0 as SignUpState
                val viewModel = captured as SignUpViewModel
                // Any running sign-up job is cancelled before the view state changes.
                viewModel.signUpJob.cancel(null)
                viewModel.viewState.update { value ->
                    val state = value as SignUpViewState
                    // The first two states keep the current params; the third rebuilds them from the inputs.
                    val params = when (signUpState.ordinal) {
                        0, 1 -> state.signUpParams
                        2 -> SignUpViewModel.buildSignUpParams(viewModel,
                            viewModel.emailInput.getter.invoke() as String,
                            viewModel.phoneInput.getter.invoke() as String,
                            viewModel.nameInput.getter.invoke() as String)
                        else -> throw NoWhenBranchMatchedException()
                    }
                    // Writes the chosen params and the new sign-up state into the copy.
                    SignUpViewState.copyWith(state, params, false, false, signUpState, 126)
                }
                Unit
            }
            25 -> buildResult(
                p0 as IntentModel)
            26 -> buildResult(
                p0 as IntentModel)
            // Prefers the captured source's launcher and wraps the StarterHost only when that
            // launcher is null.
            27 -> {
                val host = p0 as StarterHost
                val launcher = (captured as AuthLauncherSource).launcher
                if (launcher != null) LauncherAuthHost(launcher) else StarterAuthHost(host)
            }
            28 -> resolveHost(p0 as StarterHost)
            else -> {
                // The fallback case builds a PaymentLauncher from the given activity result
                // launcher and the captured host.
                val hostActivityLauncher = p0 as ActivityResultLauncher<*>
                val host = captured as LauncherHost
                val components = host.components
                val statusBarColor = host.statusBarColor.invoke() as Int?
                val firstCallback = HostCallback(host, 0)
                val secondCallback = HostCallback(host, 1)
                val module = components.module
                // Logging and product usage are read from the host's module providers each time
                // this case runs.
                val enableLogging = module.enableLogging.get() as Boolean
                val productUsage = module.productUsage.get() as Set<*>
                PaymentLauncher(firstCallback, secondCallback, hostActivityLauncher,
                    statusBarColor, true, enableLogging, productUsage)
            }
        }
    }
}
