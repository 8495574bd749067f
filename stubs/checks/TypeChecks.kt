// Stand-in for the Kotlin runtime's non-null parameter check, for the parameter "setting".
package checks

object TypeChecks {
    fun requireSetting(value: Any?) {
        value ?: throw NullPointerException("Parameter specified as non-null is null: parameter setting")
    }
}
