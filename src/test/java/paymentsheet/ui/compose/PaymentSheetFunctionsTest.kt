/*
 * Tests the payment sheet's non-UI helpers: form values turned into create params and payment
 * selections, submit gating, numeric and system-property helpers, Flutter error details, lifecycle
 * waiting and coroutine utilities. v() builds FormFieldValues from id/value pairs with a reuse
 * request. sel() turns those values into a selection for a method code, against one shared
 * metadata that lists external_x as external.
 */
package paymentsheet.ui.compose

import android.os.Looper
import androidx.activity.ComponentActivity
import com.stripe.android.model.*
import elements.IdentifierSpec
import elements.IdentifierSpec.Companion as F
import formfields.*
import kotlinx.coroutines.*
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.produce
import metadata.PaymentMethodMetadata
import metadata.PaymentMethodSaveConsentBehavior.Enabled
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import pigeon.FlutterError
import selection.PaymentSelection.*
import strings.resolvableString
import viewmodel.*

@RunWith(RobolectricTestRunner::class)
class PaymentSheetFunctionsTest {
    private val meta = PaymentMethodMetadata(PaymentIntent("pi", null), Enabled, "cus", listOf("external_x"))
    private fun v(vararg f: Pair<IdentifierSpec, String?>) =
        FormFieldValues(f.associate { it.first to FormFieldEntry(it.second) }, CustomerRequestedSave.RequestReuse)
    private fun sel(code: String, vararg f: Pair<IdentifierSpec, String?>) =
        v(*f).createPaymentSelection(SupportedPaymentMethod(code, resolvableString(1), 2, null, null), meta)

    @Test
    fun createParams() {
        // The id built with a second argument of true, x, is absent from the expected param map
        // below.
        val p = v(F.Name to "Ada", F.Country to "de", F.SaveForFutureUse to "true",
            IdentifierSpec("sepa_debit[iban]") to "DE89", IdentifierSpec("x", true) to "y")
            .toPaymentMethodCreateParams("sepa_debit", meta)
        assertTrue(p.requiresMandate)
        assertEquals(PaymentMethod.AllowRedisplay.ALWAYS, p.allowRedisplay)
        // billingDetails upper-cases the country to DE, while the override map keeps de as typed.
        assertEquals("DE", p.billingDetails!!.address!!.country)
        assertEquals(mapOf("type" to "sepa_debit", "billing_details" to mapOf("name" to "Ada",
            "address" to mapOf("country" to "de")), "sepa_debit" to mapOf("iban" to "DE89")), p.overrideParamMap)
        assertNull(v(F.Generic("a") to "b").toPaymentMethodCreateParams("card", meta).billingDetails)
    }

    @Test
    fun selections() {
        val card = sel("card", F.CardBrand to "visa") as New.Card
        assertEquals(CardBrand.Visa, card.brand)
        val o = card.paymentMethodOptionsParams as PaymentMethodOptionsParams.Card
        // The reuse request built into v() is expected to yield OffSession.
        assertEquals(StripeIntent.Usage.OffSession, o.setupFutureUsage)
        // external_x is in the metadata's external list, so it becomes an ExternalPaymentMethod.
        assertEquals("Ada", (sel("external_x", F.Name to "Ada") as ExternalPaymentMethod).billingDetails!!.name)
        val blik = (sel("blik", F.BlikCode to "777") as New.GenericPaymentMethod).paymentMethodOptionsParams
        assertEquals("777", (blik as PaymentMethodOptionsParams.Blik).code)
        val bacs = (sel("bacs_debit", F.BacsDebitConfirmed to "true") as New.GenericPaymentMethod).paymentMethodExtraParams
        assertEquals(true, (bacs as PaymentMethodExtraParams.BacsDebit).confirmed)
        val vm = PaymentSheetViewModel(PaymentSheetViewModel.Args(InitializationMode.DeferredIntent))
        vm.paymentMethodMetadata.value = meta
        // With a saved card selected, the result depends only on the predicate passed to
        // isSubmitEnabled.
        vm.selectionHolder.selection.value = Saved(PaymentMethod(type = PaymentMethod.Type.Card))
        assertTrue(vm.isSubmitEnabled { true })
        assertFalse(vm.isSubmitEnabled { false })
    }

    @Test
    fun helpers() {
        // The steps are 0, 3, 6 and 9, and 9 is the last that does not pass 10.
        assertEquals(9, getProgressionLastElement(0, 10, 3))
        assertThrows(IllegalArgumentException::class.java) { checkSizeAndStep(0, 0) }
        assertEquals(7, systemProp("test.prop", 7))
        val ise = IllegalStateException::class.java
        // System properties are JVM-wide and are not reset here, so test.prop stays 9 for later
        // tests.
        System.setProperty("test.prop", "x")
        assertThrows(ise) { systemProp("test.prop", 7) }
        System.setProperty("test.prop", "9")
        assertThrows(ise) { systemProp("test.prop", 7, 1, 5) }
        assertEquals(listOf("c", "m", "d"), FlutterError("c", "m", "d").toErrorDetails())
        // Any other throwable gives its simple class name, its toString, and a string holding its
        // cause and stack trace.
        val e = Error("x").toErrorDetails()
        assertEquals(listOf("Error", "java.lang.Error: x"), e.take(2))
        assertTrue("${e[2]}".startsWith("Cause: null, Stacktrace: java.lang.Error"))
        // The activity is only created, so its lifecycle stays below RESUMED until
        // start().resume().
        val a = Robolectric.buildActivity(ComponentActivity::class.java).create()
        val act = a.get()
        assertEquals(12 * act.resources.displayMetrics.density, defaultDimension(act))
        var resumed = false
        // Dispatchers.Main runs on the main looper, so this coroutine advances only when the
        // looper is idled.
        CoroutineScope(Dispatchers.Main).launch { awaitLifecycleResumed(act); resumed = true }
        val looper = Shadows.shadowOf(Looper.getMainLooper())
        looper.idle()
        assertFalse(resumed)
        a.start().resume()
        looper.idle()
        assertTrue(resumed)
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    @Test
    fun coroutines() = runBlocking {
        // Expected tally is 6: the throwing loop stops after one run, the plain loop runs three
        // times, and each producer's awaitClose block runs once.
        var n = 0
        repeatSuspending(3) { n++; throw CancellationException() }
        repeatSuspending(3) { n++ }
        lateinit var scope: ProducerScope<Int>
        produce<Int> { close(); awaitClose { n++ } }.receiveCatching()
        val p = produce<Int> { scope = this; awaitClose { n++ } }
        yield()
        // awaitClose called outside the producer's own coroutine fails with IllegalStateException,
        // so its empty block never runs.
        assertTrue(runCatching { scope.awaitClose {} }.exceptionOrNull() is IllegalStateException)
        p.cancel()
        yield()
        assertEquals(6, n)
    }
}
