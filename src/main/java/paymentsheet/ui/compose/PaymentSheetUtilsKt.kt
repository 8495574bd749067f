/*
 * Compose pieces for an add-payment-method sheet, plus plain helpers that turn entered form values
 * into payment-method parameters and selections. The composables read interactor or controller
 * state through the local StateFlow.collectAsState. That function seeds a Compose State from the
 * flow's current value and then keeps it updated from a LaunchedEffect. The composables send user
 * events back through callback objects built from the interactor and that State. Form values flow
 * through toPaymentMethodCreateParams into createPaymentSelection, which picks a card, external or
 * generic selection by code. The remaining coroutine, range, system-property, icon and
 * error-mapping helpers keep no shared state.
 */
package paymentsheet.ui.compose

import addpaymentmethod.AddPaymentMethodInteractor
import addpaymentmethod.FieldLambda

import android.util.Log

import androidx.activity.ComponentActivity
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalTextInputService
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.withResumed

import banks.bankIcon

import bottomsheet.KeyboardHandler
import bottomsheet.StripeBottomSheetState

import callbacks.InteractorCallback
import callbacks.InteractorStateCallback

import carddetails.CardDetailsSectionController
import carddetails.ScanCardAction

import com.stripe.android.model.Address
import com.stripe.android.model.CardBrand
import com.stripe.android.model.PaymentIntent
import com.stripe.android.model.PaymentMethod
import com.stripe.android.model.PaymentMethodCreateParams
import com.stripe.android.model.PaymentMethodExtraParams
import com.stripe.android.model.PaymentMethodOptionsParams
import com.stripe.android.model.SetupIntent
import com.stripe.android.model.StripeIntent

import elements.IdentifierSpec
import elements.ParameterDestination
import elements.SameAsShippingController
import elements.SectionController
import elements.SectionElement
import elements.TextField
import elements.TextFieldController

import form.FormInteractor

import formfields.FormFieldValues

import formheader.FormHeaderInformation

import functions.IndexedFunction

import handlers.StateValueCallback

import icons.PaymentMethodIcon

import images.StripeImageLoader

import java.util.Locale
import java.util.concurrent.CancellationException

import kotlin.coroutines.resume

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.suspendCancellableCoroutine

import metadata.PaymentMethodMetadata
import metadata.PaymentMethodRegistry
import metadata.PaymentMethodSaveConsentBehavior

import org.json.JSONObject

import params.addPath

import paymentelement.FormElement
import paymentelement.PaymentElement

import pigeon.FlutterError

import resources.resolve

import selection.PaymentSelection

import strings.ResolvableString
import strings.resolvableString

import text.H6Text

import theme.stripeColors

import ui.CheckboxElementUI
import ui.ScanCardButtonUI
import ui.SectionElementUI

import viewmodel.CvcRecollectionRequirement
import viewmodel.PaymentSheetViewModel

@JvmField
val defaultDimension = IndexedFunction(18)

/**
 * Every argument comes from one collected snapshot of the interactor state, so the element, its
 * arguments and its callbacks all see the same emission. The interactor and that State are also
 * captured by the callbacks that report user actions.
 */
@Composable
fun AddPaymentMethodForm(
    interactor: AddPaymentMethodInteractor,
    modifier: Modifier = Modifier,
) {
    val state = interactor.state.collectAsState()

    // The first argument is the negation of isProcessing, so the whole payment element is disabled
    // while a submission is in progress.
    PaymentElement(
        !state.value.isProcessing,
        state.value.supportedPaymentMethods,
        state.value.selectedPaymentMethodCode,
        state.value.formElements,
        InteractorCallback(interactor, 6),
        state.value.formArguments,
        state.value.usBankAccountFormArguments,
        StateValueCallback(5, interactor, state),
        modifier.testTag("PaymentSheetAddPaymentMethodForm"),
        InteractorStateCallback(5, interactor, state),
    )
}

/**
 * When no handler is passed, the click handler defaults to a FieldLambda built from the same
 * controller, so a click reaches the controller without extra wiring.
 */
@Composable
fun ScanCardButton(
    controller: TextFieldController,
    onClick: () -> Unit = FieldLambda(controller, 7),
) {
    // The click handler is attached to the text field itself through Modifier.clickable, so a tap
    // anywhere on the field triggers onClick.
    TextField(
        controller,
        false,
        ImeAction.Next,
        Modifier.clickable { onClick() },
    )
}

/**
 * Lays out a header row, with the title on the left and an optional scan button on the right,
 * above the card-details element. The card-details element is wrapped in a section so it shares
 * the section's styling and hidden-field handling.
 */
@Composable
fun CardDetailsSection(
    showCheckbox: Boolean,
    controller: CardDetailsSectionController,
    hiddenIdentifiers: Set<IdentifierSpec>,
    lastTextFieldIdentifier: IdentifierSpec?,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        H6Text(
            stringResource(2131886585),
            Modifier.semantics(mergeDescendants = true) { heading() },
        )
        // The classpath probe below runs only when the controller enables scanning, and it is
        // repeated on every recomposition of this row.
        if (controller.isCardScanEnabled) {
            // the scan button is only offered when the card scanner is on the classpath
            val isCardScanAvailable = try {
                // Any exception from the lookup, not only a missing class, is treated as
                // "unavailable", so the button is silently omitted instead of failing the
                // composition.
                Class.forName("com.stripe.android.stripecardscan.cardscan.CardScanSheet")
                true
            } catch (e: Exception) {
                false
            }
            if (isCardScanAvailable) {
                ScanCardButtonUI(showCheckbox, ScanCardAction(controller))
            }
        }
    }
    // The section is rebuilt on each composition around the controller's single card-details
    // element. Its section controller has no label and wraps only that element's controller. The
    // hidden identifiers and the last text field identifier are passed through unchanged.
    SectionElementUI(
        showCheckbox,
        SectionElement(
            IdentifierSpec.Generic("credit_details"),
            listOf(controller.cardDetailsElement),
            SectionController(
                null,
                listOf(controller.cardDetailsElement.controller),
            ),
        ),
        hiddenIdentifiers,
        lastTextFieldIdentifier,
    )
}

/**
 * Gives a fixed vertical gap whose height comes from a dimension resource rather than a hard-coded
 * dp value.
 */
@Composable
fun Spacer() {
    // This call passes a modifier, so it resolves to the foundation Spacer overload and not to
    // this zero-argument function, which avoids recursion.
    Spacer(
        modifier = Modifier.height(
            dimensionResource(2131100502)
        )
    )
}

/**
 * Both the checked value and the label are flows on the controller, so the checkbox recomposes
 * whenever either changes. The checkbox is never disabled.
 */
@Composable
fun SameAsShippingCheckbox(controller: SameAsShippingController) {
    val checked = controller.value.collectAsState()

    val labelText = controller.label.collectAsState()

    // The label flow holds a string resource id that is resolved here. A toggle is forwarded to a
    // callback that receives the controller and the currently collected checked state.
    CheckboxElementUI(
        tag = "SAME_AS_SHIPPING_CHECKBOX_TEST_TAG",
        checked = checked.value,
        text = stringResource(labelText.value),
        enabled = true,
        onCheckedChange = StateValueCallback(11, controller, checked)
    )
}

/**
 * In dark theme, the dark icon URL is preferred and the light URL is used when no dark URL is set.
 * For example, with darkThemeIconUrl null and lightThemeIconUrl set, both themes load the light
 * URL.
 */
@Composable
fun FormHeader(
    showTitle: Boolean,
    formHeaderInformation: FormHeaderInformation,
) {
    val context = LocalContext.current
    // remember has no keys, so one image loader is created on first composition and reused for the
    // composable's lifetime.
    val imageLoader = remember { StripeImageLoader(context) }
    val iconUrl = if (isSystemInDarkTheme()) {
        formHeaderInformation.darkThemeIconUrl ?: formHeaderInformation.lightThemeIconUrl
    } else {
        formHeaderInformation.lightThemeIconUrl
    }
    Row(
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .padding(bottom = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is drawn only when the header asks for it, at 20dp with a 12dp gap before the
        // title. Tinting is decided by iconRequiresTinting.
        if (formHeaderInformation.shouldShowIcon) {
            PaymentMethodIcon(
                formHeaderInformation.iconResource,
                iconUrl,
                imageLoader,
                formHeaderInformation.iconRequiresTinting,
                Modifier
                    .padding(end = 12.dp)
                    .size(20.dp),
                Alignment.Center
            )
        }
        val textColor = MaterialTheme.stripeColors.onComponent
        // When showTitle is false, the title keeps its colour at 60% alpha so it looks disabled.
        // The title is limited to one line, and longer names end in an ellipsis.
        Text(
            text = formHeaderInformation.displayName.resolve(),
            modifier = Modifier.testTag("TEST_TAG_HEADER_TITLE"),
            color = if (showTitle) {
                textColor
            } else textColor.copy(alpha = 0.6f),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.h4
        )
    }
}

/**
 * Shows the optional header above the form fields. Both are dimmed or disabled together while the
 * interactor state reports processing, because enabled drives both showTitle and the form.
 */
@Composable
fun PaymentSheetContent(
    interactor: FormInteractor
) {
    val sheetGenericPadding = dimensionResource(2131100517)
    // The flag starts false and survives recompositions. It is handed to the callback together
    // with the interactor and is reset only when this composable leaves the composition.
    val interactionReported = remember {
        mutableStateOf(false)
    }
    val state = interactor.state.collectAsState()
    Column {
        val headerInformation = state.value.headerInformation
        val enabled = !state.value.isProcessing
        if (headerInformation != null) {
            FormHeader(
                showTitle = enabled,
                formHeaderInformation = headerInformation
            )
        }
        // The form receives the resolved sheet padding, a callback bound to the interactor, and a
        // callback that shares the interactionReported flag.
        FormElement(
            enabled,
            state.value.selectedPaymentMethodCode,
            state.value.formElements,
            state.value.formArguments,
            state.value.usBankAccountFormArguments,
            sheetGenericPadding,
            InteractorCallback(interactor, 13),
            InteractorStateCallback(10, interactor, interactionReported)
        )
    }
}

/**
 * withResumed suspends until the lifecycle is at least RESUMED and then runs its block. By the
 * time await is reached the deferred is already complete, so the final await returns at once.
 */
suspend fun awaitLifecycleResumed(activity: ComponentActivity) {
    val resumed = CompletableDeferred<Unit>()
    activity.lifecycle.withResumed {
        resumed.complete(Unit)
    }
    resumed.await()
}

/**
 * Runs action up to times times and stops after the first run that finishes without throwing
 * CancellationException. Any other exception propagates at once. A times of zero or less runs
 * nothing. For example, with times 3 and two cancelled attempts, the third attempt runs, and if it
 * succeeds the function returns. If all three attempts are cancelled, the function still returns
 * normally, with no error raised.
 */
suspend fun repeatSuspending(
    times: Int,
    action: suspend () -> Unit
) {
    repeat(times) {
        try {
            action()
            // Because repeat is inline, this return leaves repeatSuspending itself, not just the
            // current iteration.
            return
        } catch (cancellation: CancellationException) {
            // a cancelled attempt is retried until the limit is reached
        }
    }
}

/**
 * Suspends until the producer's channel is closed or the coroutine is cancelled, and then runs
 * block in either case.
 */
suspend fun ProducerScope<*>.awaitClose(
    block: () -> Unit,
) {
    // The producer scope is also the producer coroutine's Job. Calling this from any other
    // coroutine, such as a child launched inside the producer, fails with IllegalStateException.
    check(kotlin.coroutines.coroutineContext[Job] === this) {
        "awaitClose() can only be invoked from the producer context"
    }

    try {
        // invokeOnClose allows a single handler per channel, so registering a second close handler
        // elsewhere makes this call throw.
        suspendCancellableCoroutine<Unit> { continuation ->
            invokeOnClose { continuation.resume(Unit) }
        }
    } finally {
        // block runs in finally, so cleanup happens both on a normal close and when the wait is
        // cancelled.
        block()
    }
}

/**
 * Throws IllegalArgumentException unless both values are positive. The message is built only on
 * failure.
 */
fun checkSizeAndStep(
    size: Int,
    step: Int
) {
    require(size > 0 && step > 0) {
        // For example, size 0 with step 2 yields "Both size 0 and step 2 must be greater than
        // zero.", and size 0 with step 0 yields "size 0 must be greater than zero.".
        when {
            size != step -> "Both size $size and step $step must be greater than zero."
            else -> "size $size must be greater than zero."
        }
    }
}

/**
 * Seeds a Compose State with the flow's current value and then mirrors later emissions into it.
 */
@Composable
fun <T> StateFlow<T>.collectAsState(): State<T> {
    // The initial value is read once, on first composition, through this remembered lambda.
    // Because the state below is remembered without a key, it is not re-seeded when a different
    // flow is passed later.
    val initialValue = remember {
        { value }
    }
    val state = remember {
        mutableStateOf(initialValue())
    }
    // The effect is keyed on the flow, so passing a new flow instance cancels the old collector
    // and starts a new one. A StateFlow replays its current value to each new collector, so the
    // state soon shows the new flow's value.
    LaunchedEffect(this) {
        this@collectAsState.collect { state.value = it }
    }
    return state
}

/**
 * Maps each brand to a drawable resource id. The when has no else branch, so adding a CardBrand
 * entry fails to compile until it is mapped here.
 */
fun CardBrand.getCardBrandIcon(): Int {
    return when (this) {
        CardBrand.Visa -> 2131165562
        CardBrand.MasterCard -> 2131165559
        CardBrand.AmericanExpress -> 2131165554
        CardBrand.Discover -> 2131165557
        CardBrand.JCB -> 2131165558
        CardBrand.DinersClub -> 2131165556
        CardBrand.UnionPay -> 2131165560
        CardBrand.CartesBancaires -> 2131165555
        CardBrand.Unknown -> 2131165561
    }
}

/**
 * All three supported types use the same format string with the last four digits. A card with no
 * last4 gives null, while SEPA and US bank accounts always build a label, even when their last4 is
 * null. Every other type gives null.
 */
fun PaymentMethod.getLabel(): ResolvableString? {
    return when (type) {
        PaymentMethod.Type.Card -> card?.last4?.let {
            resolvableString(2131886644, it)
        }
        PaymentMethod.Type.SepaDebit -> resolvableString(2131886644, sepaDebit?.last4)
        PaymentMethod.Type.USBankAccount -> resolvableString(2131886644, usBankAccount?.last4)
        else -> null
    }
}

/**
 * Returns the last value a progression from start toward end with the given step actually reaches,
 * or end when the progression is empty or the step cannot overshoot. A zero step throws.
 */
fun getProgressionLastElement(start: Int, end: Int, step: Int): Int {
    // remainder of a / b that is never negative, for b > 0
    fun mod(a: Int, b: Int): Int {
        val remainder = a % b
        // For example, -7 % 3 is -1, which is moved to 2.
        return if (remainder < 0) remainder + b else remainder
    }

    return when {
        // The gap between end and the last reached value is (end - start) mod step, computed from
        // the two remainders so the subtraction cannot overflow. For start 0, end 10, step 3:
        // mod(10,3)=1, mod(0,3)=0, so the result is 10-1=9, matching 0,3,6,9. For start 1, the
        // remainders match and the result is 10.
        step > 0 -> if (start >= end) end else end - mod(mod(end, step) - mod(start, step), step)
        // This mirrors the positive case with a negated step. For start 10, end 0, step -3:
        // mod(10,3)=1, mod(0,3)=0, so the result is 0+1=1, matching 10,7,4,1.
        step < 0 -> if (start <= end) end else end + mod(mod(start, -step) - mod(end, -step), -step)
        else -> throw IllegalArgumentException("Step is zero.")
    }
}

/**
 * Any case that leaves iconRes null falls through to one fallback id, which is the same id
 * getCardBrandIcon uses for an Unknown card brand.
 */
fun PaymentMethod.getPaymentMethodIconRes(useAlternateIcon: Boolean): Int {
    var iconRes: Int? = null
    when (type) {
        PaymentMethod.Type.Card -> {
            // The display brand is tried first. If it parses to Unknown, the raw card.brand is
            // used instead, and that is null when the card details are missing.
            val brand = CardBrand.fromCode(card?.displayBrand)
                .takeIf { it != CardBrand.Unknown }
                ?: card?.brand

            // The alternate set has its own id for each brand. A null brand maps to null here and
            // ends up with the fallback icon.
            if (useAlternateIcon) {
                iconRes = when (brand) {
                    CardBrand.Visa -> 2131165618
                    CardBrand.MasterCard -> 2131165548
                    CardBrand.AmericanExpress -> 2131165477
                    CardBrand.Discover -> 2131165533
                    CardBrand.JCB -> 2131165542
                    CardBrand.DinersClub -> 2131165530
                    CardBrand.UnionPay -> 2131165614
                    CardBrand.CartesBancaires -> 2131165518
                    CardBrand.Unknown -> 2131165561
                    null -> null
                }
            } else if (brand != null) {
                iconRes = brand.getCardBrandIcon()
            }
        }

        PaymentMethod.Type.SepaDebit -> {
            iconRes = 2131165605
        }

        // The icon is looked up by bank name. A missing name, or a null result from bankIcon,
        // leads to the fallback icon.
        PaymentMethod.Type.USBankAccount -> {
            iconRes =
                usBankAccount?.bankName?.let {
                    bankIcon(it)
                }
        }

        else -> {}
    }

    if (iconRes == null) {
        return 2131165561
    }

    return iconRes
}

/**
 * Decides whether saving is on from the consent behavior alone, without user input. Disabled
 * always gives false. Enabled returns the flag unchanged. Legacy inspects the intent, where a
 * SetupIntent always gives false. The code argument matters only on the Legacy PaymentIntent path.
 */
fun shouldSavePaymentMethod(
    code: String,
    paymentMethodSaveConsentBehavior: PaymentMethodSaveConsentBehavior,
    intent: StripeIntent,
    skipSetupFutureUseIsNullCheck: Boolean
): Boolean {

    return when (paymentMethodSaveConsentBehavior) {
        is PaymentMethodSaveConsentBehavior.Disabled -> {
            false
        }
        is PaymentMethodSaveConsentBehavior.Enabled -> {
            skipSetupFutureUseIsNullCheck
        }
        is PaymentMethodSaveConsentBehavior.Legacy -> {
            when (intent) {
                is PaymentIntent -> {
                    // An intent-level setup_future_usage of OnSession or OffSession forces false.
                    // OneTime and null fall through to the per-method options check.
                    when (intent.setupFutureUsage) {
                        StripeIntent.Usage.OnSession,
                        StripeIntent.Usage.OffSession -> {
                            return false
                        }

                        StripeIntent.Usage.OneTime -> {
                        }

                        null -> {}
                    }
                    val paramMapString = intent.paymentMethodOptionsJsonString
                        ?: return skipSetupFutureUseIsNullCheck
                    // JSONObject throws JSONException for a malformed options string, and that
                    // exception is not caught here.
                    val paymentMethodOptionsMap = JSONObject(paramMapString)
                    val paymentMethodOptionJsonObject =
                        paymentMethodOptionsMap.optJSONObject(code)
                    // For example, with options {"card":{"setup_future_usage":"off_session"}}, the
                    // code "card" reaches the false below. The code "sepa_debit" has no entry, so
                    // it returns the flag.
                    if (paymentMethodOptionJsonObject == null ||
                        !paymentMethodOptionJsonObject.has("setup_future_usage")
                    ) {
                        return skipSetupFutureUseIsNullCheck
                    }
                    false
                }

                is SetupIntent -> {
                    false
                }
            }
        }
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun rememberSheetState(
    initialValue: ModalBottomSheetValue = ModalBottomSheetValue.Hidden,
    confirmValueChange: (ModalBottomSheetValue) -> Boolean = { true },
): StripeBottomSheetState {
    // Builds a modal sheet that skips the half-expanded stop and animates with a default tween.
    val animationSpec = tween<Float>()
    val modalBottomSheetState = rememberModalBottomSheetState(
        initialValue = initialValue,
        animationSpec = animationSpec,
        confirmValueChange = confirmValueChange,
        skipHalfExpanded = true
    )
    val imeInsets = WindowInsets.ime
    val density = LocalDensity.current
    // rememberUpdatedState keeps one State object and refreshes its value on each recomposition.
    // This lets the handler created once below still see whether the keyboard's bottom inset is
    // currently above zero.
    val skipPeeking = rememberUpdatedState(imeInsets.getBottom(density) > 0)
    val textInputService = LocalTextInputService.current
    val keyboardHandler = remember {
        KeyboardHandler(textInputService, skipPeeking)
    }
    // Both the handler and the wrapper are remembered without keys, so the same
    // StripeBottomSheetState is returned for the composable's lifetime. It keeps the text input
    // service captured on first composition.
    return remember {
        StripeBottomSheetState(modalBottomSheetState, keyboardHandler)
    }
}

/**
 * Returns exactly the result of requiresCvcRecollection. It passes the current intent (null until
 * payment method metadata is loaded), the current selection, the initialization mode and the given
 * requirement.
 */
fun PaymentSheetViewModel.isSubmitEnabled(requirement: CvcRecollectionRequirement): Boolean =
    cvcRecollectionHandler.requiresCvcRecollection(
        paymentMethodMetadata.value?.stripeIntent,
        selectionHolder.selection.value,
        args.initializationMode,
        requirement
    )

/**
 * Reads a numeric JVM system property. An absent property, or a SecurityException while reading
 * it, returns defaultValue, and defaultValue itself is not range-checked.
 */
fun systemProp(
    propertyName: String,
    defaultValue: Long,
    minValue: Long,
    maxValue: Long
): Long {
    val value = try {
        System.getProperty(propertyName)
    } catch (e: SecurityException) {
        null
    }
    if (value == null) {
        return defaultValue
    }
    // A non-numeric value or a value outside the inclusive range throws IllegalStateException
    // through error(). For example, with range 1..10, "7" returns 7, while "0" and "abc" both
    // throw.
    val parsed = value.toLongOrNull()
        ?: error("System property '$propertyName' has unrecognized value '$value'")
    if (parsed !in minValue..maxValue) {
        error("System property '$propertyName' should be in range $minValue..$maxValue, but is '$parsed'")
    }
    return parsed
}

/**
 * The default range is 1..Int.MAX_VALUE. Any parsed value has passed the Int-bounded range check,
 * so the final toInt never truncates.
 */
fun systemProp(
    propertyName: String,
    defaultValue: Int,
    minValue: Int = 1,
    maxValue: Int = Int.MAX_VALUE
): Int = systemProp(propertyName, defaultValue.toLong(), minValue.toLong(), maxValue.toLong()).toInt()

/**
 * Builds create params from fields bound for the API params. The type and the remaining field
 * values are placed into a nested override map. Billing details are taken from well-known
 * identifiers.
 */
fun FormFieldValues.toPaymentMethodCreateParams(
    paymentMethodCode: String,
    paymentMethodMetadata: PaymentMethodMetadata,
): PaymentMethodCreateParams {
    // A code with no registry definition is treated as not requiring a mandate.
    val requiresMandate = PaymentMethodRegistry.definitionsByCode[paymentMethodCode]
        ?.requiresMandate(paymentMethodMetadata) ?: false
    val allowRedisplay = paymentMethodMetadata.paymentMethodSaveConsentBehavior.allowRedisplay(
        paymentMethodMetadata.hasCustomerConfiguration(),
        customerRequestedSave
    )

    // Save-for-future-use and card brand are excluded from the params. The card brand is read
    // separately by createPaymentSelection.
    val paramsFieldValuePairs = fieldValuePairs
        .filter { it.key.destination == ParameterDestination.Api.Params }
        .filter { it.key != IdentifierSpec.SaveForFutureUse && it.key != IdentifierSpec.CardBrand }

    val paramMap = mutableMapOf<String, Any?>()
    // Fields marked ignoreField are dropped only from the override map. Billing details below read
    // paramsFieldValuePairs, so ignored name or address fields still reach the billing details.
    val apiValues = paramsFieldValuePairs
        .filter { !it.key.ignoreField }
        .mapValues { it.value.value }
        .mapKeys { it.key.v1 }
    addPath(paramMap, listOf("type"), paymentMethodCode)
    for ((key, value) in apiValues) {
        // splits an api path such as "a[b][c]" into its nested keys
        val keys = Regex("[*([A-Za-z_0-9]+)]*").findAll(key)
            .map { it.value }
            .filter { it.isNotEmpty() }
            .toList()
        addPath(paramMap, keys, value)
    }
    // Only top-level entries whose value is null are removed. Nested maps built by addPath are
    // kept as they are.
    val overrideParamMap = paramMap.filterValues { it != null }.toMap()

    val name = paramsFieldValuePairs[IdentifierSpec.Name]?.value
    val email = paramsFieldValuePairs[IdentifierSpec.Email]?.value
    val phone = paramsFieldValuePairs[IdentifierSpec.Phone]?.value
    val line1 = paramsFieldValuePairs[IdentifierSpec.Line1]?.value
    val line2 = paramsFieldValuePairs[IdentifierSpec.Line2]?.value
    val city = paramsFieldValuePairs[IdentifierSpec.City]?.value
    val state = paramsFieldValuePairs[IdentifierSpec.State]?.value
    // Locale.ROOT makes the upper-casing independent of the device locale, so a code such as "it"
    // always becomes "IT".
    val country = paramsFieldValuePairs[IdentifierSpec.Country]?.value?.uppercase(Locale.ROOT)
    val postalCode = paramsFieldValuePairs[IdentifierSpec.PostalCode]?.value

    val billingDetails = PaymentMethod.BillingDetails(
        Address(city, country, line1, line2, postalCode, state),
        email,
        name,
        phone
    )
    // Billing details are sent only when at least one of the nine values is non-null. Empty
    // strings count as present.
    val billingDetailsOrNull = if (city == null && country == null && line1 == null && line2 == null &&
        postalCode == null && state == null && email == null && name == null && phone == null
    ) {
        null
    } else {
        billingDetails
    }

    return PaymentMethodCreateParams(
        code = paymentMethodCode,
        requiresMandate = requiresMandate,
        billingDetails = billingDetailsOrNull,
        allowRedisplay = allowRedisplay,
        productUsage = setOf("PaymentSheet"),
        overrideParamMap = overrideParamMap
    )
}

/**
 * Chooses the selection type by code. "card" is checked before the external-method check, so a
 * card is never treated as an external method. Unknown codes become a generic selection.
 */
fun FormFieldValues.createPaymentSelection(
    paymentMethod: SupportedPaymentMethod,
    paymentMethodMetadata: PaymentMethodMetadata,
): PaymentSelection {
    val code = paymentMethod.code
    val createParams = toPaymentMethodCreateParams(code, paymentMethodMetadata)

    val optionsFieldValuePairs = fieldValuePairs.filter {
        it.key.destination == ParameterDestination.Api.Options
    }

    // BLIK and Konbini options are built only when their field has a value. WeChat Pay always gets
    // the fixed H5 option, and other codes get none.
    val optionsParams = when (code) {
        "blik" -> optionsFieldValuePairs[IdentifierSpec.BlikCode]?.value?.let {
            PaymentMethodOptionsParams.Blik(it)
        }
        "konbini" -> optionsFieldValuePairs[IdentifierSpec.KonbiniConfirmationNumber]?.value?.let {
            PaymentMethodOptionsParams.Konbini(it)
        }
        "wechat_pay" -> PaymentMethodOptionsParams.WeChatPayH5
        else -> null
    }

    val extrasFieldValuePairs = fieldValuePairs.filter {
        it.key.destination == ParameterDestination.Local.Extras
    }

    // Only BACS Debit carries extras. Its confirmed flag is null when the field is absent, and
    // otherwise true only for a case-insensitive "true".
    val extraParams = if (code == "bacs_debit") {
        PaymentMethodExtraParams.BacsDebit(
            extrasFieldValuePairs[IdentifierSpec.BacsDebitConfirmed]?.value?.toBoolean()
        )
    } else {
        null
    }

    // The card brand is read from all field values, because it was filtered out of the params map.
    // A missing value is passed to CardBrand.fromCode as null.
    return if (code == "card") {
        PaymentSelection.New.Card(
            createParams,
            CardBrand.fromCode(fieldValuePairs[IdentifierSpec.CardBrand]?.value),
            customerRequestedSave,
            PaymentMethodOptionsParams.Card(setupFutureUsage = customerRequestedSave.setupFutureUsage),
            null
        )
    } else if (paymentMethodMetadata.isExternalPaymentMethod(code)) {
        PaymentSelection.ExternalPaymentMethod(
            paymentMethod.code,
            createParams.billingDetails,
            paymentMethod.displayName,
            paymentMethod.iconResource,
            paymentMethod.lightThemeIconUrl,
            paymentMethod.darkThemeIconUrl
        )
    } else {
        PaymentSelection.New.GenericPaymentMethod(
            paymentMethod.displayName,
            paymentMethod.iconResource,
            paymentMethod.lightThemeIconUrl,
            paymentMethod.darkThemeIconUrl,
            createParams,
            customerRequestedSave,
            optionsParams,
            extraParams
        )
    }
}

/**
 * Both branches produce a three-element list: code or class name, message or text, then details.
 */
fun Throwable.toErrorDetails(): ArrayList<Any?> {
    // A FlutterError keeps its own code, message and details. Any other throwable uses its runtime
    // class's simple name, its toString, and a string that joins its cause with the full stack
    // trace from Log.getStackTraceString.
    return if (this is FlutterError) {
        arrayListOf(code, message, details)
    } else arrayListOf(
        javaClass.simpleName,
        toString(),
        "Cause: $cause, Stacktrace: ${Log.getStackTraceString(this)}"
    )
}
