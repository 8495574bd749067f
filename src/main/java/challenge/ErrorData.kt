/*
 * Models 3-D Secure protocol errors: the error message with the transaction ids it concerns, the
 * reporting component as a one-letter code, an exception carrying a numeric code and the element
 * tag, and message extensions with their criticality flag.
 */
package challenge

import transaction.SdkTransactionId

/** A 3-D Secure protocol error message. */
data class ErrorData(
    val serverTransId: String,
    val acsTransId: String,
    val dsTransId: String,
    val errorCode: String,
    val errorComponent: ErrorComponent?,
    val errorDescription: String,
    val errorDetail: String,
    val errorMessageType: String,
    val messageVersion: String,
    val sdkTransId: SdkTransactionId?,
)

/** The protocol component that found an error, by its [code]. */
enum class ErrorComponent(val code: String) {
    ThreeDsSdk("C"), ThreeDsServer("S"), DirectoryServer("D"), Acs("A");

    companion object {
        /**
         * Every component in declaration order: ThreeDsSdk, ThreeDsServer, DirectoryServer, Acs.
         */
        val allComponents = entries
    }
}

/** A protocol error with its error [code], for the data element [tag]. */
class ProtocolError(message: String, val code: Int, val tag: String?) : Exception(message)

/** A message extension; a critical one the receiver does not know fails the message. */
data class MessageExtension(
    val name: String,
    val id: String,
    val criticalityIndicator: Boolean,
    val data: Map<String, String>,
)
