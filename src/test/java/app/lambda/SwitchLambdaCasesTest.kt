/*
 * Exercises SwitchLambda, which takes a captured value and a case number and runs one behavior
 * when it is invoked with an argument; run wraps that three-part call. Each test feeds cases real
 * Android objects under Robolectric and checks the side effect or return value that case produces.
 * The case number, not the capture's type, chooses the branch, so one capture type can reach
 * several cases. Some cases accept a null capture.
 */
package app.lambda

import android.os.*
import androidx.activity.*
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.compose.foundation.lazy.*
import androidx.compose.runtime.*
import androidx.compose.ui.platform.*
import androidx.compose.ui.semantics.*
import androidx.compose.ui.text.font.*
import androidx.compose.ui.unit.Density
import androidx.concurrent.futures.*
import androidx.core.os.*
import androidx.fragment.app.*
import auth.*
import bankaccount.*
import bridge.*
import collect.*
import com.stripe.android.model.*
import com.stripe.android.model.StripeIntent.Status.*
import font.*
import launch.*
import launcherhost.*
import lazylayout.*
import navhost.*
import navigation.*
import javax.inject.Provider
import org.json.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import paymentlauncher.*
import registry.*
import rows.*
import signal.*
import starter.*

@RunWith(RobolectricTestRunner::class)
class SwitchLambdaCasesTest {
    // Built once per test instance with a full create-to-resume setup, so cases that need a live
    // activity or its result registry can use it.
    private val act = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private fun run(c: Any?, id: Int, a: Any?) = SwitchLambda(c, id).invoke(a)

    @Test
    fun smallCases() {
        var freed = false
        (run(DisposableOwner { freed = true }, 0, null) as DisposableEffectResult).dispose()
        // Cases 1, 2 and 12 act by side effect. Case 1 sends Unit to the signal's channel, case 2
        // sets the Role on the given configuration, and case 12 cancels the future; the last
        // assertion reads all three back.
        val s = UnitSignal().also { run(it, 1, null) }
        val cfg = SemanticsConfiguration().also { run(Role.Button, 2, it) }
        val r = createFontFamilyResolver(act)
        // Case 3 resolves the request with the wrapped resolver. The expected typeface is the one
        // the same resolver gives for bold weight with a null family.
        val t = run(TypefaceResolver(r), 3, TypefaceRequest(FontFamily.Serif, FontWeight.Bold, FontStyle.Normal, FontSynthesis.All, 1))
        assertThrows(NullPointerException::class.java) { run(null, 4, 1) }
        // Case 6 replaces the node's density, so the node built at 1 reads 2 afterward.
        val node = androidx.compose.ui.node.a_2(Density(1f)).also { run(it, 6, Density(2f)) }
        // Case 7 yields false for each placeholder name in the pattern, whether it sits in the
        // path, a query value, a hyphen-split query value or the fragment, and true for x, which
        // appears nowhere.
        val p = DeepLinkPattern("app://h/i/{id}?page={page}&q={a}-{b}#{frag}")
        assertEquals(listOf(false, false, false, false, true), listOf("id", "page", "b", "frag", "x").map { run(p, 7, it) })
        // Case 11 pairs a key with its value as text, so {a:1} gives a to "1"; a missing key
        // throws JSONException.
        assertEquals("a" to "1", run(JSONObject("{a:1}"), 11, "a"))
        assertThrows(JSONException::class.java) { run(JSONObject(), 11, "b") }
        val f = ResolvableFuture.create<Int>().also { run(it, 12, null) }
        assertEquals(listOf(true, Unit, Role.Button, r.resolve(null, FontWeight.Bold).value, 2f, true),
            listOf(freed, s.channel.tryReceive().getOrNull(), cfg[SemanticsProperties.Role], t, node.density.density, f.isCancelled))
    }

    @Test
    fun navRestore() {
        val k = "android-support-nav:controller:"
        val e = arrayOf(BackStackEntryState("e", 3))
        // backStackStates lists e and x, but only e has a matching backStackStates:e entry, and
        // only e is expected back.
        val b = bundleOf(k + "backStack" to e, k + "backStackDestIds" to intArrayOf(3), k + "backStackIds" to arrayListOf("e"),
            k + "backStackStates" to arrayListOf("e", "x"), k + "backStackStates:e" to e, k + "deepLinkHandled" to true)
        // Case 8 builds a NavHostController for the activity and restores it from a bundle that
        // has been written to a Parcel and read back, so the restore sees parcelled data. A null
        // bundle gives a controller with deepLinkHandled false.
        val c = run(act, 8, Parcel.obtain().apply { writeBundle(b); setDataPosition(0) }.readBundle()) as NavHostController
        assertEquals(listOf(mapOf(3 to "e"), listOf("e"), true, false), listOf(c.backStackMap,
            c.backStackStates.map { it.value.single().id }, c.deepLinkHandled, (run(act, 8, null) as NavHostController).deepLinkHandled))
    }

    @Test
    fun fragments() {
        val ctl = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val fm = ctl.get().supportFragmentManager
        val view = FragmentContainerView(ctl.get()).apply { id = 7 }
        ctl.get().setContentView(view)
        fm.beginTransaction().add(7, Fragment()).commitNow()
        // Case 5 removes fragments by container id. A null manager, a call made while the activity
        // is stopped, and a view whose id matches no container all leave the single fragment in
        // place. Only a matching id with a started manager removes it.
        run(null, 5, view)
        ctl.pause().stop().also { run(fm, 5, view) }.start().resume()
        view.id = 8
        run(fm, 5, view)
        fm.executePendingTransactions()
        assertEquals(1, fm.fragments.size)
        view.id = 7
        run(fm, 5, view)
        fm.executePendingTransactions()
        assertEquals(0, fm.fragments.size)
        // Stopped again, so the collection fragments are committed with
        // commitNowAllowingStateLoss, which permits commits after state is saved.
        ctl.pause().stop()
        // Adds a collection fragment, passes result r through case 9, and returns one inner value
        // from the map the fragment reports, with k as the outer key and v as the inner one. The
        // third constructor argument is false only for setupIntent.
        fun collect(r: CollectResult, k: String, v: String = "code"): Any? {
            var got: Any? = null
            run(CollectBankAccountFragment(ReactContext(fm), { got = it }, k != "setupIntent").also { fm.beginTransaction().add(it, null).commitNowAllowingStateLoss() }, 9, r)
            fm.executePendingTransactions()
            // Case 9 must leave no fragment behind once the result is delivered.
            assertEquals(0, fm.fragments.size)
            return ((got as Map<*, *>)[k] as Map<*, *>)[v]
        }
        fun done(i: StripeIntent) = CollectCompleted(CollectResponse(i, null, null))
        // Cancellation, and a completed payment intent that still requires a payment method, both
        // report Canceled. A failure reports its message, and completed intents in other states
        // report their ids.
        assertEquals(listOf("Canceled", "Canceled", "boom", "p", "s"), listOf(collect(CollectCancelled, "error"),
            collect(done(PaymentIntent("p", RequiresPaymentMethod)), "error"), collect(CollectFailed(Exception("boom")), "error", "message"),
            collect(done(PaymentIntent("p", RequiresConfirmation)), "paymentIntent", "id"),
            collect(done(SetupIntent("s", RequiresConfirmation)), "setupIntent", "id")))
    }

    @Test
    fun launchers() {
        val host = StarterHost(act)
        val l = act.activityResultRegistry.register("k", StartActivityForResult()) {}
        // With a null capture, case 10 wraps the host. Case 28 also wraps the host when the
        // registry holds no launcher, and uses the launcher when it holds one. Case 27 chooses
        // StarterAuthHost or LauncherAuthHost the same way.
        assertEquals(List(2) { HostTarget(host) } + ActivityLauncherTarget(l) + StarterAuthHost(host) + LauncherAuthHost(l),
            listOf(run(null, 10, host), run(Provider { LauncherRegistry() }, 28, host),
                run(Provider { LauncherRegistry(l) }, 28, host), run(AuthLauncherSource(), 27, host),
                run(AuthLauncherSource(l), 27, host)))
        val h = LauncherHost("pk", "ac", { 5 }, LauncherComponents(LauncherModule(Provider { true }, Provider { setOf("x") })))
        // Case 29 builds a PaymentLauncher whose key, account, color, logging and product settings
        // all come from the host's providers, lambda and module.
        assertEquals(listOf("pk", "ac", 5, true, setOf("x")), with(run(h, 29, l) as PaymentLauncher) {
            listOf(publishableKeyProvider(), accountIdProvider(), statusBarColor, enableLogging, productUsage)
        })
    }

    @Test
    fun lazyItems() {
        val state = LazyListState()
        var shown = false
        act.setContentView(ComposeView(act).apply {
            setContent { LazyColumn(state = state) { run(ListContent { shown = true }, 17, LazyScope(this)) } }
        })
        // Idling the main looper runs composition and layout. After that, case 17 has added the
        // content's two items to the LazyColumn scope and run the content lambda.
        Shadows.shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, state.layoutInfo.visibleItemsInfo.size)
        assertTrue(shown)
    }
}
