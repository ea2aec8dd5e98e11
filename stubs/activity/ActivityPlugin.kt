// Flutter engine stand-in.
package activity

/**
 * Empty here, unlike Flutter's ActivityPluginBinding, which gives the activity and takes result
 * and permission listeners.
 */
interface ActivityPluginBinding

interface ActivityPlugin {
    fun onAttachedToActivity(binding: ActivityPluginBinding)
    fun onDetachedFromActivityForConfigChanges()
    fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding)
    fun onDetachedFromActivity()
}
