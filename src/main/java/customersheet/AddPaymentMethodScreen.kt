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
        fun copyWith(
            s: AddPaymentMethodScreen, errorMessage: String?, primaryButtonLabel: String?, mandateText: String?,
            customerId: String?, intentId: String?, enabled: Boolean, isProcessing: Boolean, merchantName: String?,
            billingEmail: String?, primaryButtonEnabled: Boolean, bankName: String?, last4: String?,
            mandateAboveButton: Boolean, confirmingDismiss: Boolean, linkedAccountId: String?, mask: Int,
        ) = s.copy(
            errorMessage = mask.keep(4, s.errorMessage, errorMessage),
            primaryButtonLabel = mask.keep(5, s.primaryButtonLabel, primaryButtonLabel),
            mandateText = mask.keep(6, s.mandateText, mandateText),
            customerId = mask.keep(7, s.customerId, customerId),
            intentId = mask.keep(8, s.intentId, intentId),
            enabled = mask.keep(9, s.enabled, enabled),
            isProcessing = mask.keep(10, s.isProcessing, isProcessing),
            merchantName = mask.keep(11, s.merchantName, merchantName),
            billingEmail = mask.keep(12, s.billingEmail, billingEmail),
            primaryButtonEnabled = mask.keep(13, s.primaryButtonEnabled, primaryButtonEnabled),
            bankName = mask.keep(14, s.bankName, bankName),
            last4 = mask.keep(15, s.last4, last4),
            mandateAboveButton = mask.keep(16, s.mandateAboveButton, mandateAboveButton),
            confirmingDismiss = mask.keep(17, s.confirmingDismiss, confirmingDismiss),
            linkedAccountId = mask.keep(18, s.linkedAccountId, linkedAccountId),
        )
    }
}
