package result

/** The result a closing native flow hands back to its sheet. */
typealias CloseResult = SheetResult
