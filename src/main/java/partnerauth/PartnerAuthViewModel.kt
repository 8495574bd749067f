/*
 * Holds the partner auth pane's state and the store of session start times.
 */
package partnerauth

import analytics.EventTracker
import analytics.Timestamp
import androidx.lifecycle.ViewModel
import com.stripe.android.financialconnections.model.FinancialConnectionsSessionManifest.Pane
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class PartnerAuthViewModel(val sessionStore: SessionStore, val eventTracker: EventTracker) : ViewModel() {
    val state = MutableStateFlow(AuthState())

    companion object {
        val PANE = Pane.PARTNER_AUTH

        // Sets only authUrl from the session, leaving the other fields as they were.
        fun launchAuthFlow(vm: PartnerAuthViewModel, session: AuthSession) =
            vm.state.update { it.copy(authUrl = session.url) }
    }
}

/** When each auth session was started, by id. */
class SessionStore {
    val started = mutableMapOf<String, Timestamp>()

    /**
     * Saving an id again overwrites its earlier time.
     */
    fun save(id: String, time: Timestamp) {
        started[id] = time
    }
}
