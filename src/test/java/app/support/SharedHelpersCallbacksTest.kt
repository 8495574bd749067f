/*
 * Checks SharedHelpers' callbacks, signature lookup, default sheet config, challenge protocol
 * helpers, phone number parsing and section building. Robolectric supplies the application context
 * and a shadow package manager. One instance serves the instance members, while companion helpers
 * are reached through H. Several callbacks are called only to show that they accept null or
 * default input without throwing.
 */
package app.support

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.LocaleList
import android.text.InputFilter
import app.support.SharedHelpers.Companion as H
import challenge.ErrorComponent
import challenge.MessageExtension
import com.google.firebase.analytics.connector.internal.AnalyticsConnector
import directory.DirectoryServer
import elements.*
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.slf4j.helpers.NOPLogger
import paymentsheet.MethodLayout
import registry.ComponentLookup
import reporting.DefaultErrorReporter
import transaction.SdkTransactionId
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SharedHelpersCallbacksTest {
    private val h = SharedHelpers()
    private val ctx: Context = RuntimeEnvironment.getApplication()

    @Test
    fun callbacksSignaturesAndConfig() {
        // These calls return nothing to compare, so the test only requires that none of them
        // throws.
        h.onClear(); h.onEvent(null); h.updateDigest(null, null, null); h.onReset(); h.onActiveChanged(true)
        assertNull(h.resolveString("a", "b"))
        assertSame(NOPLogger.NOP_LOGGER, h.getLogger("x"))
        val filters = arrayOf<InputFilter>(InputFilter.LengthFilter(3))
        assertSame(filters, h.filterInputs(filters))
        assertFalse(h.isPlacesSdkAvailable())
        // Answers the application context for Context and the helpers object for any other type,
        // so create can build its AnalyticsConnector from both.
        val lookup = object : ComponentLookup {
            override fun <T> get(type: Class<T>): T = type.cast(if (type == Context::class.java) ctx else h)
        }
        assertEquals(AnalyticsConnector(ctx, h), h.create(lookup))

        val pm = ctx.packageManager
        // Installs a package with one signature in the shadow package manager so the signature
        // lookup has data to return.
        shadowOf(pm).installPackage(PackageInfo().apply { packageName = "a.signed"; signatures = arrayOf(Signature("0a1b")) })
        assertArrayEquals(arrayOf(Signature("0a1b")), h.getSigningSignatures(pm, "a.signed"))

        // The default config is expected to have merchant name Program, automatic layout, removal
        // of the last method allowed and no preferred networks.
        val cfg = H.createPaymentSheetConfig(ctx)
        assertEquals("Program", cfg.merchantDisplayName)
        assertEquals(MethodLayout.Automatic, cfg.layout)
        assertTrue(cfg.allowRemovingLastMethod && cfg.preferredNetworks.isEmpty())
    }

    @Test
    fun protocolHelpers() {
        // The error code stays text, component A maps to Acs and the transaction id is wrapped. An
        // unknown component gives null rather than failing.
        val d = H.parseErrorData(JSONObject("""{"errorCode":"203","errorComponent":"A","sdkTransID":"t1"}"""))
        assertEquals(listOf("203", ErrorComponent.Acs, SdkTransactionId("t1")), listOf(d.errorCode, d.errorComponent, d.sdkTransId))
        assertNull(H.parseErrorData(JSONObject("""{"errorComponent":"X"}""")).errorComponent)
        assertEquals(listOf(203, "t"), H.createUnrecognizedExtensionError("t").let { listOf(it.code, it.tag) })
        assertEquals(201, H.createMissingElementError("t").code)
        // A null list gives null. Otherwise each extension becomes an object with name, id,
        // criticalityIndicator and data, in that order.
        assertNull(H.toJsonArray(null))
        assertEquals("""[{"name":"n","id":"i","criticalityIndicator":true,"data":{"k":"v"}}]""",
            H.toJsonArray(listOf(MessageExtension("n", "i", true, mapOf("k" to "v")))).toString())

        val r = DefaultErrorReporter()
        // Matching trims and ignores case. An unknown name falls back to Unknown and reports one
        // error quoting the input, while a match reports none.
        assertEquals(DirectoryServer.Amex, H.findDirectoryServer(" american EXPRESS ", r))
        assertTrue(r.errors.isEmpty())
        assertEquals(DirectoryServer.Unknown, H.findDirectoryServer("Nope", r))
        assertTrue(r.errors.single().message!!.startsWith("Directory server name 'Nope'"))
    }

    @Test
    fun phoneFields() {
        // info passes both trailing flags as true. With mask 0 they stay true; with 0x1A the
        // result keeps the raw text, has no country and has both flags false.
        fun info(raw: String, code: String? = null, mask: Int = 0) = H.createLanguageInfo(raw, code, true, true, mask)
        // The default locale list settles shared calling codes: with Canada in the list, +1
        // resolves to CA, and with only France it resolves to US.
        LocaleList.setDefault(LocaleList(Locale.FRANCE, Locale.CANADA))
        assertEquals(PhoneFieldController("5551234567", "CA", emptySet(), true, true), info("+1 555 123 4567"))
        LocaleList.setDefault(LocaleList(Locale.FRANCE))
        assertEquals("US", info("+15551234567").countryCode)
        // The calling code and spaces are stripped from the stored value, and a lowercase code
        // such as gb comes back uppercase.
        assertEquals(listOf("861234567", "IE"), info("+353 86 123 4567").let { listOf(it.value, it.countryCode) })
        assertEquals(listOf("2079460958", "GB"), info("+44 20 7946 0958", "gb").let { listOf(it.value, it.countryCode) })
        // An unknown calling code keeps the raw text and leaves the country null.
        assertEquals(PhoneFieldController("+999 1", null, emptySet(), true, true), info("+999 1"))
        assertEquals(PhoneFieldController("020", null, emptySet(), false, false), info("020", "GB", 0x1A))
        // findCountry uppercases a known code and otherwise returns a FallbackPhoneFormat that
        // keeps the input. getCountryName gives +44 for gb and null for an unknown code.
        assertEquals(listOf("CA", "zz"), listOf(H.findCountry("ca").countryCode(), H.findCountry("zz").countryCode()))
        assertTrue(H.findCountry("zz") is FallbackPhoneFormat)
        assertEquals(listOf("+44", null), listOf(H.getCountryName("gb"), H.getCountryName("zz")))
    }

    /**
     * A minimal field that takes its identifier from id and returns one fixed error controller, so
     * the test can check that the controller reaches the section.
     */
    class F(private val id: String) : FieldElement {
        val c = object : SectionFieldErrorController {}
        override fun identifier() = IdentifierSpec(id)
        override fun sectionFieldErrorController() = c
    }

    @Test
    fun sections() {
        val f = F("email")
        // The section id is the first field's identifier plus _section, the Int becomes the
        // controller label, and the controller collects every field's error controller. A null
        // first argument still uses the first field, and an empty list throws
        // NoSuchElementException.
        val s = H.createSectionFromItems(f, 5)
        assertEquals(listOf("email_section", listOf(f), 5, listOf(f.c)),
            listOf(s.identifier.value, s.fields, s.controller.label, s.controller.sectionFieldErrorControllers))
        assertEquals("email_section", H.createSection(null, listOf(f, F("phone"))).identifier.value)
        assertThrows(NoSuchElementException::class.java) { H.createSection(null, emptyList()) }
    }
}
