package linkstep

import sheet.keep

/** The link step's state; [payload] is what the step loaded. */
data class LinkState(val email: String? = null, val payload: LinkPayload? = null, val error: Throwable? = null) {
    companion object {
        fun copyWith(s: LinkState, payload: LinkPayload?, error: Throwable?, mask: Int) =
            s.copy(payload = mask.keep(1, s.payload, payload), error = mask.keep(2, s.error, error))
    }
}

data class LinkPayload(val email: String, val phone: String?)
