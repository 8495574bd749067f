package sheet

/** The `$default` rule of the state classes' `copyWith`: bit [bit] of the mask set keeps [old], clear takes [new]. */
internal fun <T> Int.keep(bit: Int, old: T, new: T) = if (this and (1 shl bit) != 0) old else new
