/*
 * Holds a connections session and the bank account it linked.
 */
package model

/** A financial-connections session; [paymentAccount] is the bank account it linked, if any. */
data class ConnectionsSession(val id: String, val paymentAccount: BankAccount?)

data class BankAccount(val id: String, val bankName: String?, val last4: String?)
