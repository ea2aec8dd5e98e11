/*
 * Serves the app-update channel. getAppUpdateInfo builds and caches an UpdateManager and reports
 * its availability and offered version code. startUpdateFlow needs that cached manager: it keeps
 * the caller's Result and launches the flow under request code 1276. The activity result for that
 * code later answers the kept Result. A non-OK code gives an error, and OK completes an immediate
 * (type 1) flow. A flexible (type 0) flow is left to the InstallStateUpdater registered on the
 * manager.
 */
package upgrade

import android.app.Activity
import android.content.Intent
import appupdate.UpdateManager
import host.HostActivity
import messaging.BinaryMessenger
import messaging.MethodCall
import messaging.MethodChannel
import registry.ActivityResultListener

class ActivityChannelHandler(
    val activity: HostActivity,
    messenger: BinaryMessenger
) : MethodChannel.MethodCallHandler, ActivityResultListener {

    val channel = MethodChannel(messenger, "com.exampledev.flutter-upgrade-version/app-update")

    // The pending Result of a started update flow, answered at most once.
    var listener: MethodChannel.Result? = null

    var updateManager: UpdateManager? = null

    private var updateType = 0

    private val requestCode = 1276

    init {
        channel.setMethodCallHandler(this)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val manager = updateManager
        when {
            call.method == "getAppUpdateInfo" -> {
                val checked = manager ?: UpdateManager(activity.applicationContext).also { updateManager = it }
                result.success(mapOf(
                    "updateAvailability" to checked.updateAvailability,
                    "availableVersionCode" to checked.availableVersionCode
                ))
            }
            call.method != "startUpdateFlow" -> result.notImplemented()
            manager == null -> result.error("ERROR", "MSG_NO_UPDATE_INFO", null)
            // A boxed Long such as 0L is not equal to 0, so only an Int 0 or 1 passes. The
            // missing-manager check above runs first, so startUpdateFlow with 2 before any
            // getAppUpdateInfo gets MSG_NO_UPDATE_INFO.
            call.arguments != 0 && call.arguments != 1 -> result.error("ERROR", "MSG_UNKNOWN_UPDATE_TYPE", null)
            else -> {
                listener = result
                updateType = call.arguments as Int
                if (updateType == 0) manager.installStateListener = InstallStateUpdater(this)::onInstallStateUpdated
                manager.startUpdateFlow(updateType, activity, requestCode)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (requestCode != this.requestCode) return false
        if (resultCode != Activity.RESULT_OK) {
            listener?.error("ERROR", "MSG_UPDATE_CANCELLED", null)
            listener = null
        } else if (updateType == 1) {
            listener?.success(null)
            listener = null
        }
        return true
    }

    fun clear() {
        updateManager?.installStateListener = null
    }
}
