/*
 * Wraps a transaction identifier string so it is typed apart from plain strings.
 */
package transaction

data class SdkTransactionId(val value: String)
