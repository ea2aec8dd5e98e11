// Flutter engine stand-in.
package registry

import activity.ActivityPluginBinding
import android.app.Activity
import android.content.Intent

fun interface ActivityResultListener {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean
}

class ActivityBindingImpl(val activity: Activity) : ActivityPluginBinding {
    private val listeners = LinkedHashSet<ActivityResultListener>()

    fun addActivityResultListener(listener: ActivityResultListener) = listeners.add(listener)

    fun removeActivityResultListener(listener: ActivityResultListener) = listeners.remove(listener)

    /** The engine calls it with the host activity's result: true when a listener took it. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
        listeners.toList().map { it.onActivityResult(requestCode, resultCode, data) }.any { it }
}
