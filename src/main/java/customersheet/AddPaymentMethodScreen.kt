/*
 * Holds the immutable state of the screen that adds a payment method, as one SheetScreen of the
 * customer sheet. The defaults describe a fresh screen: enabled, not processing, primary button
 * disabled and no dismissal prompt. copyWith rebuilds a screen field by field. For each field,
 * mask.keep chooses between the screen's current value and the passed one.
 */
package customersheet

import collect.BankAccountCompleted
import forms.FormValues
import sheet.keep

/** The screen that adds a [paymentMethodCode] payment method; [confirmingDismiss] asks before dropping its bank account. */
data class AddPaymentMethodScreen(
    val paymentMethodCode: String,
    val bankAccountResult: BankAccountCompleted? = null,
    val formValues: FormValues? = null,
    val isLiveMode: Boolean = false,
    val errorMessage: String? = null,
    val primaryButtonLabel: String? = null,
    val mandateText: String? = null,
    val customerId: String? = null,
    val intentId: String? = null,
    val enabled: Boolean = true,
    val isProcessing: Boolean = false,
    val merchantName: String? = null,
    val billingEmail: String? = null,
    val primaryButtonEnabled: Boolean = false,
    val bankName: String? = null,
    val last4: String? = null,
    val mandateAboveButton: Boolean = false,
    val confirmingDismiss: Boolean = false,
    val linkedAccountId: String? = null,
    val isFirstPaymentMethod: Boolean = false,
) : SheetScreen {
    companion object {
        /**
         * Bits 4 through 18 of mask go to errorMessage through linkedAccountId in argument order,
         * so bit 4 is errorMessage, bit 10 isProcessing and bit 18 linkedAccountId.
         * paymentMethodCode, bankAccountResult, formValues, isLiveMode and isFirstPaymentMethod
         * always stay as in screen, since no argument covers them.
         */
        fun copyWith(
            screen: AddPaymentMethodScreen, errorMessage: String?, primaryButtonLabel: String?, mandateText: String?,
            customerId: String?, intentId: String?, enabled: Boolean, isProcessing: Boolean, merchantName: String?,
            billingEmail: String?, primaryButtonEnabled: Boolean, bankName: String?, last4: String?,
            mandateAboveButton: Boolean, confirmingDismiss: Boolean, linkedAccountId: String?, mask: Int,
        ) = screen.copy(
            errorMessage = mask.keep(4, screen.errorMessage, errorMessage),
            primaryButtonLabel = mask.keep(5, screen.primaryButtonLabel, primaryButtonLabel),
            mandateText = mask.keep(6, screen.mandateText, mandateText),
            customerId = mask.keep(7, screen.customerId, customerId),
            intentId = mask.keep(8, screen.intentId, intentId),
            enabled = mask.keep(9, screen.enabled, enabled),
            isProcessing = mask.keep(10, screen.isProcessing, isProcessing),
            merchantName = mask.keep(11, screen.merchantName, merchantName),
            billingEmail = mask.keep(12, screen.billingEmail, billingEmail),
            primaryButtonEnabled = mask.keep(13, screen.primaryButtonEnabled, primaryButtonEnabled),
            bankName = mask.keep(14, screen.bankName, bankName),
            last4 = mask.keep(15, screen.last4, last4),
            mandateAboveButton = mask.keep(16, screen.mandateAboveButton, mandateAboveButton),
            confirmingDismiss = mask.keep(17, screen.confirmingDismiss, confirmingDismiss),
            linkedAccountId = mask.keep(18, screen.linkedAccountId, linkedAccountId),
        )
    }
}
