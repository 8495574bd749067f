/*
 * Renders the payment sheet's composables in a ComposeView on a Robolectric activity and checks
 * them through the semantics tree. show() sets the content and idles the main looper, because
 * composition posted there runs only when the looper is idled. click() and type() call semantics
 * actions directly and then idle again. Each test then compares interactor or controller state
 * with what the tree shows.
 */
package paymentsheet.ui.compose

import addpaymentmethod.AddPaymentMethodInteractor
import android.graphics.Bitmap
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.material.ModalBottomSheetValue.Expanded
import androidx.compose.material.ModalBottomSheetValue.Hidden
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.*
import androidx.compose.ui.semantics.*
import androidx.compose.ui.semantics.SemanticsProperties as P
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.AnnotatedString
import bottomsheet.StripeBottomSheetState
import carddetails.CardDetailsSectionController
import elements.*
import form.FormInteractor
import formheader.FormHeaderInformation
import images.StripeImageLoader
import java.io.File
import kotlinx.coroutines.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import paymentelement.FormArguments
import paymentelement.USBankAccountFormArguments as Us
import strings.resolvableString

@RunWith(RobolectricTestRunner::class)
class PaymentSheetComposablesTest {
    /**
     * JUnit builds a new test instance for each method, so each test gets its own activity.
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    /**
     * Pixels per dp; expected dp sizes are multiplied by it to match the pixel bounds the nodes
     * report.
     */
    private val dp = activity.resources.displayMetrics.density
    private lateinit var view: ComposeView

    private fun show(content: @Composable () -> Unit) {
        view = ComposeView(activity).apply { setContent(content) }
        activity.setContentView(view)
        idle()
    }
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * The ComposeView's first child is the root view of its composition; false asks for the
     * unmerged tree, so each text stays on its own node.
     */
    private fun nodes() = (view.getChildAt(0) as ViewRootForTest).semanticsOwner.getAllSemanticsNodes(false)
    private fun tag(t: String) = nodes().single { it.config.getOrNull(P.TestTag) == t }
    /**
     * Walks the tree in order and takes each node's Text entries, then its EditableText, so a text
     * field adds its current value; the expected lists rely on this order.
     */
    private fun texts() = nodes().flatMap { n ->
        n.config.getOrNull(P.Text).orEmpty().map { it.text } + listOfNotNull(n.config.getOrNull(P.EditableText)?.text)
    }
    /**
     * The !! fails when the node has no click action; idling afterwards applies the state changes
     * the click caused.
     */
    private fun click(n: SemanticsNode) = n.config[SemanticsActions.OnClick].action!!().also { idle() }
    private fun type(t: String, s: String) = tag(t).config[SemanticsActions.SetText].action!!(AnnotatedString(s)).also { idle() }
    private fun form(id: String, c: TextFieldController) =
        listOf(SectionElement(IdentifierSpec(id), listOf(TextFieldElement(IdentifierSpec(id), c)), SectionController(null, listOf(c))))

    @Test
    fun addPaymentMethodForm() {
        // Card's form starts prefilled with 4242, while sepa's iban field starts empty.
        val forms = mapOf("card" to form("card[number]", TextFieldController("4242")), "sepa" to form("iban", TextFieldController()))
        val methods = forms.keys.map { SupportedPaymentMethod(it, resolvableString(2131886644, it), 0x7f07017a, null, null) }
        val interactor = AddPaymentMethodInteractor(
            AddPaymentMethodInteractor.State(false, methods, "card", forms.getValue("card"), FormArguments("card"), Us()), forms::getValue,
        )
        show { AddPaymentMethodForm(interactor) }
        tag("PaymentSheetAddPaymentMethodForm")
        // Only the selected card form is composed, so the two method labels are followed by just
        // its 4242.
        assertEquals(listOf("•••• card", "•••• sepa", "4242"), texts())
        val state = { interactor.state.value }
        assertEquals(mapOf(IdentifierSpec("card[number]") to "4242"), state().formValues)
        click(tag("card[number]"))
        assertEquals("card", state().interactedPaymentMethodCode)
        click(tag("PaymentMethod_sepa"))
        // Switching to sepa leaves formValues null until the new form reports a value.
        assertEquals("sepa" to null, state().selectedPaymentMethodCode to state().formValues)
        type("iban", "DE89")
        assertEquals(mapOf(IdentifierSpec("iban") to "DE89"), state().formValues)
    }

    @Test
    fun cardDetailsScanButtonSpacerAndCheckbox() {
        val card = CardDetailsSectionController(true, TextFieldElement(IdentifierSpec("card[number]"), TextFieldController("4242")))
        val scan = TextFieldController("old")
        val same = SameAsShippingController(false)
        show {
            Column {
                // x names no field, so nothing is hidden; the second show() below passes
                // card[number], and its value disappears.
                CardDetailsSection(true, card, setOf(IdentifierSpec("x")), null)
                ScanCardButton(scan)
                // The tagged Column wraps the Spacer so its height can be read from the column's
                // bounds.
                Column(Modifier.testTag("sp")) { Spacer() }
                SameAsShippingCheckbox(same)
            }
        }
        assertEquals(listOf("Card information", "4242", "old", "Billing address is same as shipping"), texts())
        // Expects 12 dp, with half a pixel of slack for rounding.
        assertEquals(12 * dp, tag("sp").size.height.toFloat(), 0.5f)
        click(nodes().single { it.config.getOrNull(P.EditableText)?.text == "old" })
        assertEquals("", scan.text)
        // The node is looked up again on each call, so the toggle state read is always the latest
        // one.
        fun box() = tag("SAME_AS_SHIPPING_CHECKBOX_TEST_TAG")
        click(box())
        assertEquals(true to ToggleableState.On, same.value.value to box().config[P.ToggleableState])
        same.onValueChange(false).also { idle() }
        assertEquals(ToggleableState.Off, box().config[P.ToggleableState])

        show { CardDetailsSection(true, card, setOf(IdentifierSpec("card[number]")), null) }
        assertEquals(listOf("Card information"), texts())
    }

    @Test
    fun paymentSheetContentWithHeader() {
        // A real 3x5 PNG on disk, so the loader decodes an actual file URI.
        val png = File.createTempFile("icon", ".png")
        png.outputStream().use { Bitmap.createBitmap(3, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val url = png.toURI().toString()
        val loader = StripeImageLoader(activity)
        // load suspends, hence runBlocking; a missing file is expected to give null rather than an
        // exception.
        assertEquals(3 to null, runBlocking { loader.load(url)!!.width to loader.load("file:///none.png") })

        val header = FormHeaderInformation(resolvableString(2131886585), true, 0x7f07017a, url, null, true)
        // Each call builds an interactor with the given processing flag and shows its
        // PaymentSheetContent in place of what was shown before.
        fun content(processing: Boolean) = FormInteractor(
            FormInteractor.State(header, processing, "card", form("n", TextFieldController()), FormArguments("card"), Us())
        ).also { show { PaymentSheetContent(it) } }
        val interactor = content(false)
        assertEquals(listOf(AnnotatedString("Card information")), tag("TEST_TAG_HEADER_TITLE").config[P.Text])
        assertEquals(20 * dp, tag("n").boundsInRoot.left, 0.5f)
        assertFalse(P.Disabled in tag("n").config)
        click(tag("n"))
        type("n", "4242")
        // The click and the typing together leave fieldInteractions at 1.
        assertEquals(mapOf(IdentifierSpec("n") to "4242") to 1, interactor.state.value.run { formValues to fieldInteractions })
        content(true)
        assertTrue(P.Disabled in tag("n").config)
    }

    @Test
    fun sheetState() {
        // These are assigned inside the composable lambda, since both remember calls can only run
        // during composition.
        lateinit var sheet: StripeBottomSheetState
        lateinit var scope: CoroutineScope
        show { scope = rememberCoroutineScope(); sheet = rememberSheetState(Expanded) }
        val modal = sheet.modalBottomSheetState
        assertEquals(Expanded, modal.currentValue)
        // Launched in the composition's scope; idling the looper runs the hide to completion
        // before the check.
        scope.launch { sheet.hide() }.also { idle() }
        assertEquals(Hidden, modal.currentValue)
        scope.launch { sheet.show() }.also { idle() }
        assertEquals(Expanded, modal.currentValue)
    }
}
