package registry

import androidx.activity.result.ActivityResultLauncher

/** Holds the activity launcher a host registered, if any. */
class LauncherRegistry(var activityLauncher: ActivityResultLauncher<*>? = null)
