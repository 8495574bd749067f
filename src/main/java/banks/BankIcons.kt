/*
 * Finds a bank's drawable id by a case-insensitive substring match on the name. The first entry,
 * in map order, whose key occurs in the name wins.
 */
package banks

private val bankIcons = mapOf("chase" to 0x7f070100, "citi" to 0x7f070101)

/** The drawable of the bank whose name holds a known name (any case), or null. */
fun bankIcon(name: String): Int? = bankIcons.entries.firstOrNull { name.contains(it.key, ignoreCase = true) }?.value
