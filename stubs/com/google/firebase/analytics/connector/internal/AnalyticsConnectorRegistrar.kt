// Stand-in for Firebase's analytics connector registrar and the connector its component factory builds.
package com.google.firebase.analytics.connector.internal

import android.content.Context
import events.EventListener
import registry.ComponentLookup

/** Holds the app's [context] and the [events] listener that the component factory looked up. */
data class AnalyticsConnector(val context: Context, val events: EventListener)

object AnalyticsConnectorRegistrar {
    @JvmStatic
    fun `_lambda$getComponents$0`(lookup: ComponentLookup?): AnalyticsConnector =
        AnalyticsConnector(lookup!!.get(Context::class.java), lookup.get(EventListener::class.java))
}
