package paymentlauncher

import androidx.activity.result.ActivityResultLauncher

/** What a payment launcher runs with: key providers (read when used), the host's launcher and options. */
class PaymentLauncher(
    val publishableKeyProvider: () -> String?,
    val accountIdProvider: () -> String?,
    val hostActivityLauncher: ActivityResultLauncher<*>,
    val statusBarColor: Int?,
    val includePaymentSheetNextHandlers: Boolean,
    val enableLogging: Boolean,
    val productUsage: Set<*>,
)
