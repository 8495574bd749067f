package sheet

/** The `$default` rule of the state classes' `copyWith`: bit [i] of the mask set keeps [old], clear takes [new]. */
internal fun <T> Int.keep(i: Int, old: T, new: T) = if (this and (1 shl i) != 0) old else new
