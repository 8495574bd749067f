/*
 * Defines analytics event records and an in-memory tracker that appends each event to a public
 * mutable list, plus helpers for timestamps and pane names.
 */
package analytics

import com.stripe.android.financialconnections.model.FinancialConnectionsSessionManifest.Pane
import java.util.Date

data class AnalyticsEvent(val name: String, val params: Map<String, String>, val interactive: Boolean)

/** Keeps the tracked [events] in order. */
class EventTracker {
    val events = mutableListOf<AnalyticsEvent>()

    fun track(event: AnalyticsEvent) {
        events += event
    }
}

data class Timestamp(val date: Date)

object PaneNames {
    /**
     * Lowercases the enum constant's name, so PARTNER_AUTH becomes partner_auth.
     */
    fun of(pane: Pane) = pane.name.lowercase()
}
