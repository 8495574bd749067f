package registry

import activity.ResultLauncher

/** Holds the activity launcher a host registered, if any. */
class LauncherRegistry(var activityLauncher: ResultLauncher? = null)
