// Stand-in for AndroidX's activity-result launcher under a minified build's name.
package activity

import androidx.activity.result.ActivityResultLauncher

typealias ResultLauncher = ActivityResultLauncher<*>
