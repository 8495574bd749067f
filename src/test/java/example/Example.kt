/*
 * Calls five library helpers once each and prints what they return, from packed constraints in hex
 * to a JSON field, a nested params map and a progression's last element.
 */
package example

import app.lambda.SwitchLambda
import app.support.SharedHelpers
import org.json.JSONObject
import paymentsheet.ui.compose.getProgressionLastElement

/** A caller of the library: packs layout constraints, reads a JSON field through a lambda, nests params. */
fun main() {
    println("constraints for 100x50: 0x" + java.lang.Long.toHexString(SharedHelpers.fromSize(100, 50)))
    println("triangle area: " + SharedHelpers.computeArea(floatArrayOf(0f, 0f, 4f, 0f, 0f, 3f)))
    println("json field: " + SwitchLambda(JSONObject("""{"amount": 1099}"""), 11).invoke("amount"))
    val params = mutableMapOf<String, Any?>()
    SharedHelpers.putNestedValue(params, listOf("billing_details", "address", "city"), "Lyon")
    println("nested params: $params")
    // 0, 3, 6 and 9 fit within 10, so 9 prints.
    println("last of 0..10 step 3: " + getProgressionLastElement(0, 10, 3))
}
