package launch

import activity.ResultLauncher
import starter.StarterHost

/** Where a flow's activity is launched from. */
sealed interface LaunchTarget

data class HostTarget(val host: StarterHost) : LaunchTarget

data class ActivityLauncherTarget(val launcher: ResultLauncher) : LaunchTarget
