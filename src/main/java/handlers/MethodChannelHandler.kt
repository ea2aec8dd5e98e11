/*
 * Answers the getPackageInfo call with the app's label, package name, version name and long
 * version code as a string. Every other method gets notImplemented. The context property must be
 * set before any call arrives.
 */
package handlers

import android.content.Context
import messaging.MethodCall
import messaging.MethodChannel

class MethodChannelHandler(val flag: Char, val code: Int) : MethodChannel.MethodCallHandler {

    var context: Context? = null

    var channel: Any? = null

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method != "getPackageInfo") return result.notImplemented()
        val context = context!!
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        result.success(mapOf(
            "appName" to context.applicationInfo.loadLabel(context.packageManager).toString(),
            "packageName" to context.packageName,
            "version" to info.versionName,
            "buildNumber" to info.longVersionCode.toString()
        ))
    }
}
