/*
 * Names the two places a flow's activity can be launched from, so callers match on the sealed
 * type.
 */
package launch

import androidx.activity.result.ActivityResultLauncher
import starter.StarterHost

/** Where a flow's activity is launched from. */
sealed interface LaunchTarget

data class HostTarget(val host: StarterHost) : LaunchTarget

data class ActivityLauncherTarget(val launcher: ActivityResultLauncher<*>) : LaunchTarget
