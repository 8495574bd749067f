// Stand-in for the Kotlin runtime's non-null parameter check, for the parameter "setting"; the runtime's own check does the work.
package checks

import kotlin.jvm.internal.Intrinsics

object TypeChecks {
    fun requireSetting(value: Any?) = Intrinsics.checkNotNullParameter(value, "setting")
}
