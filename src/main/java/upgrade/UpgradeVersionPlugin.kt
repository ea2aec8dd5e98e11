/*
 * Android-side plugin that wires up a package-info method channel and an activity-result channel
 * while it is attached to an activity. The engine binding saved in onAttachedToEngine must be
 * present before onAttachedToActivity runs, since it supplies the context and the messenger.
 * Configuration changes go through the full detach and attach paths, so each reattachment builds
 * fresh handlers and channels.
 */
package upgrade

import handlers.MethodChannelHandler
import android.content.Context
import host.HostActivity
import plugin.EnginePlugin
import plugin.FlutterPluginBinding
import registry.ActivityBindingImpl
import activity.ActivityPlugin
import activity.ActivityPluginBinding
import messaging.MethodChannel

class UpgradeVersionPlugin : EnginePlugin, ActivityPlugin {

    var flutterPluginBinding: FlutterPluginBinding? = null

    var methodChannelHandler: MethodChannelHandler? = null

    var activityBinding: ActivityPluginBinding? = null
    var activityChannelHandler: ActivityChannelHandler? = null

    override fun onAttachedToEngine(binding: FlutterPluginBinding) {
        flutterPluginBinding = binding
    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        flutterPluginBinding = null
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activityBinding = binding
        // Throws NullPointerException if the engine binding is missing, for example after
        // onDetachedFromEngine.
        val context: Context = flutterPluginBinding!!.applicationContext
        val messenger = flutterPluginBinding!!.binaryMessenger

        // register plugin method channels
        val handler = MethodChannelHandler('\u0000', 23)
        handler.context = context
        val channel = MethodChannel(messenger, "com.exampledev.flutter-upgrade-version/package-info")
        handler.channel = channel
        channel.setMethodCallHandler(handler)
        methodChannelHandler = handler

        // register plugin activity channels
        activityChannelHandler = ActivityChannelHandler((binding as ActivityBindingImpl).activity as HostActivity, flutterPluginBinding!!.binaryMessenger)
        (activityBinding!! as ActivityBindingImpl).addActivityResultListener(activityChannelHandler!!)
    }

    /**
     * Treated as a full detach. The activity binding and channels are rebuilt in
     * onReattachedToActivityForConfigChanges.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        onDetachedFromActivity()
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        onAttachedToActivity(binding)
    }

    /**
     * Requires a prior attach, because activityBinding and activityChannelHandler are dereferenced
     * with !! before any null check. A second detach without a reattach therefore throws.
     */
    override fun onDetachedFromActivity() {
        (activityBinding!! as ActivityBindingImpl).removeActivityResultListener(activityChannelHandler!!)
        activityBinding = null

        if (methodChannelHandler != null) {
            (methodChannelHandler!!.channel as MethodChannel).setMethodCallHandler(null)
        }

        if (activityChannelHandler != null) {
            activityChannelHandler!!.clear()
            activityChannelHandler!!.channel.setMethodCallHandler(null)
        }
    }

}
