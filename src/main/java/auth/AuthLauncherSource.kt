package auth

import activity.ResultLauncher
import starter.StarterHost

/** Gives the auth flow's launcher once one is registered. */
class AuthLauncherSource(var launcher: ResultLauncher? = null)

/** Where the auth flow is started from. */
sealed interface AuthHost

data class LauncherAuthHost(val launcher: ResultLauncher) : AuthHost

data class StarterAuthHost(val host: StarterHost) : AuthHost
