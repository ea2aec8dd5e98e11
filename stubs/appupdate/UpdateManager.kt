// Stand-in for Google Play and its update service; UpdateService.onDevice plays the store.
package appupdate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.play.core.install.InstallState
import logging.Logger

class UpdateService(val offeredVersionCode: Long) {
    var installedPackage: String? = null

    fun handler() = Handler(Looper.getMainLooper())

    companion object {
        var onDevice: UpdateService? = null // null where the device has no store
    }
}

class UpdateManagerImpl(val service: UpdateService?) {
    companion object {
        val logger = Logger("AppUpdateService")
    }
}

class UpdateManager(val context: Context) {
    val impl = UpdateManagerImpl(UpdateService.onDevice)
    var installStateListener: ((InstallState) -> Unit)? = null
    val availableVersionCode get() = impl.service?.offeredVersionCode ?: 0L

    /** 0: no store, 1: no update, 2: an update is available. */
    val updateAvailability get() = when {
        impl.service == null -> 0
        availableVersionCode > context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode -> 2
        else -> 1
    }

    /** Type 0 is flexible (it downloads at once), 1 immediate. */
    fun startUpdateFlow(updateType: Int, activity: Activity, requestCode: Int) {
        activity.startActivityForResult(Intent(Intent.ACTION_VIEW), requestCode)
        // This stub posts one fixed install state for a type 0 flow, and only with a store; Play
        // Core reports each download step instead.
        if (updateType == 0) impl.service?.handler()?.post { installStateListener?.invoke(InstallState(11, 0)) }
    }
}

/** Mode 1 has the target's service install the package arg; mode 2 runs arg. */
class UpdateRunnable(
    val target: Any, source: TaskCompletionSource<Void>, val resultSource: TaskCompletionSource<Void>, val arg: Any, val mode: Int
) : Runnable {
    override fun run() {
        if (mode == 1) {
            (target as UpdateManagerImpl).service!!.installedPackage = arg as String
            resultSource.setResult(null)
        } else if (mode == 2) {
            (arg as Runnable).run()
        }
    }
}
