// Flutter engine stand-in.
package plugin

import android.content.Context
import messaging.BinaryMessenger

interface EnginePlugin {
    fun onAttachedToEngine(binding: FlutterPluginBinding)
    fun onDetachedFromEngine(binding: FlutterPluginBinding)
}

/**
 * Holds only a context and a messenger. Flutter's FlutterPluginBinding also gives the engine,
 * registries and assets.
 */
class FlutterPluginBinding(val applicationContext: Context, val binaryMessenger: BinaryMessenger)
