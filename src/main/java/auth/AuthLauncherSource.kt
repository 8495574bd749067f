/*
 * Models where the auth flow starts: a holder whose launcher stays null until one is set, and host
 * variants that wrap either a launcher or a starter host.
 */
package auth

import androidx.activity.result.ActivityResultLauncher
import starter.StarterHost

/** Gives the auth flow's launcher once one is registered. */
class AuthLauncherSource(var launcher: ActivityResultLauncher<*>? = null)

/** Where the auth flow is started from. */
sealed interface AuthHost

data class LauncherAuthHost(val launcher: ActivityResultLauncher<*>) : AuthHost

data class StarterAuthHost(val host: StarterHost) : AuthHost
