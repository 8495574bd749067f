/*
 * Builds the bridge's error maps, with six detail fields nested under one key.
 * createErrorFromThrowable fills only the two message fields and uses the code "Failed".
 */
package errors

import bridge.NativeMap

/** Builds the bridge's error result: a map with the details under "error". */
object ErrorFactory {
    fun createError(
        code: String,
        message: String?,
        localizedMessage: String?,
        apiErrorCode: String?,
        declineCode: String?,
        type: String?,
    ) = NativeMap().apply {
        put("error", NativeMap().apply {
            put("code", code)
            put("message", message)
            put("localizedMessage", localizedMessage)
            put("apiErrorCode", apiErrorCode)
            put("declineCode", declineCode)
            put("type", type)
        })
    }

    /**
     * The two messages are equal unless the throwable's class overrides getLocalizedMessage.
     */
    fun createErrorFromThrowable(error: Throwable) =
        createError("Failed", error.message, error.localizedMessage, null, null, null)
}
