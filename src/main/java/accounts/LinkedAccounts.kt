/*
 * Wraps a list of account links as one value, keeping the list's order.
 */
package accounts

import result.AccountLink

data class LinkedAccounts(val accounts: List<AccountLink>)
