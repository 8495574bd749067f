package bankaccount

import androidx.fragment.app.Fragment
import bridge.Promise
import bridge.ReactContext

/** Collects a bank account for a payment or setup intent and answers [promise] with the result. */
class CollectBankAccountFragment(
    val reactContext: ReactContext,
    val promise: Promise,
    val isPaymentIntent: Boolean,
) : Fragment()
