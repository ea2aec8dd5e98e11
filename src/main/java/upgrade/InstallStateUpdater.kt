/*
 * Reacts to install-state callbacks by settling the pending result held by an
 * ActivityChannelHandler. Once the update is downloaded, it also asks the update service to
 * complete the install. The success and error paths each report once, null the listener and call
 * clear on the handler. Any other state with a zero error code changes nothing.
 */
package upgrade

import android.util.Log
import appupdate.UpdateManagerImpl
import appupdate.UpdateRunnable
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.install.InstallState
import logging.Logger

class InstallStateUpdater(
    val handler: ActivityChannelHandler
) {
    fun onInstallStateUpdated(state: InstallState) {
        // install status 11: the update has been downloaded
        if (state.installStatus == 11) {
            // Nulling the listener right after reporting keeps a later state update from answering
            // the same call a second time.
            handler.listener?.success(null)
            handler.listener = null

            val updateManager = handler.updateManager
            if (updateManager != null) {
                val packageName = updateManager.context.packageName
                val impl = updateManager.impl
                val service = impl.service
                if (service == null) {
                    // no service available: log and fail with error -9
                    if (Log.isLoggable("PlayCore", Log.ERROR)) {
                        Log.e("PlayCore", Logger.format(UpdateManagerImpl.logger.tag, "onError(%d)", arrayOf<Any?>(-9)))
                    }
                    Tasks.forException<Void>(ApiException(-9))
                } else {
                    UpdateManagerImpl.logger.info("completeUpdate(%s)", arrayOf<Any?>(packageName))
                    val source = TaskCompletionSource<Void>()
                    // The completion request is wrapped in a second runnable and posted to the
                    // service's own handler, so it runs on that handler's thread instead of the
                    // caller's.
                    val request = UpdateRunnable(impl, source, source, packageName, 1)
                    service.handler().post(UpdateRunnable(service, source, source, request, 2))
                    source.task
                }
            }
            handler.clear()
        } else if (state.installErrorCode != 0) {
            handler.listener?.error("ERROR", "MSG_UPDATE_LISTENER_ERROR", null)
            handler.listener = null
            handler.clear()
        }
    }

}
