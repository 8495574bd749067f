package result

/** A linked bank account as the auth flow returns it. */
data class AccountLink(val id: String, val bankName: String?, val last4: String?)
