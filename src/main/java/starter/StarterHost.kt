package starter

import android.app.Activity

/** Starts activities for results from [activity]. */
class StarterHost(val activity: Activity)
