/*
 * Holds a connections session's auth URL and names the flow's panes, consent and partner auth.
 */
package com.stripe.android.financialconnections.model

/** A connections session's setup; [hostedAuthUrl] is where its web auth flow starts. */
data class FinancialConnectionsSessionManifest(val hostedAuthUrl: String) {
    enum class Pane { CONSENT, PARTNER_AUTH }
}
