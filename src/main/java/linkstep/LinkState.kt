/*
 * Link step state, with a copy helper that picks each field by mask bit.
 */
package linkstep

import sheet.keep

/** The link step's state; [payload] is what the step loaded. */
data class LinkState(val email: String? = null, val payload: LinkPayload? = null, val error: Throwable? = null) {
    companion object {
        /**
         * Bit 1 keeps the old payload and bit 2 the old error; email is always carried over. Mask
         * 2 takes the new payload and keeps the old error.
         */
        fun copyWith(state: LinkState, payload: LinkPayload?, error: Throwable?, mask: Int) =
            state.copy(payload = mask.keep(1, state.payload, payload), error = mask.keep(2, state.error, error))
    }
}

data class LinkPayload(val email: String, val phone: String?)
