/*
 * Drives the upgrade plug-in under Robolectric through the Engine fixture. Engine builds a
 * HostActivity, attaches NoOpEnginePlugin and UpgradeVersionPlugin to a stub messenger, and sends
 * method calls by channel suffix, collecting each answer in a Reply list. UpdateService.onDevice
 * must be set before an Engine is built, because the stub UpdateManager reads it when it is
 * created. finishUpdateFlow feeds back a result under the request code of the activity that was
 * started, and idling the main looper runs the install state that a flexible flow posts.
 * PluginExample prints the replies, while UpgradeVersionPluginTest asserts them as strings.
 */
package example

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.os.Looper
import app.engine.NoOpEnginePlugin
import appupdate.UpdateService
import com.google.android.play.core.install.InstallState
import executors.ExecutorProvider
import host.HostActivity
import java.io.File
import java.util.concurrent.Executor
import kotlin.coroutines.EmptyCoroutineContext
import messaging.BinaryMessenger
import messaging.MethodCall
import messaging.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import plugin.FlutterPluginBinding
import registry.ActivityBindingImpl
import streams.ExposedByteArrayOutputStream
import streams.OutputStreamException
import upgrade.UpgradeVersionPlugin

/** Plays the Flutter engine, with both plug-ins attached. */
class Engine {
    val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
    val binding = ActivityBindingImpl(activity)
    val plugin = UpgradeVersionPlugin()
    val messenger = BinaryMessenger()

    init {
        val engineBinding = FlutterPluginBinding(activity.applicationContext, messenger)
        NoOpEnginePlugin().onAttachedToEngine(engineBinding)
        plugin.onAttachedToEngine(engineBinding)
        plugin.onAttachedToActivity(binding)
    }

    /**
     * The stub messenger calls the handler at once, so the returned Reply already holds the
     * answer. A started flow is the exception: its answer comes later, with an activity result or
     * an install state. An unknown channel gives notImplemented.
     */
    fun call(channel: String, method: String, arguments: Any? = null) = Reply().also {
        messenger.send("com.exampledev.flutter-upgrade-version/$channel", MethodCall(method, arguments), it)
    }

    /**
     * Takes the intent that the last startUpdateFlow launched, so a flow must have started an
     * activity before this is called. Returns true when a result listener took the result.
     */
    fun finishUpdateFlow(resultCode: Int) =
        binding.onActivityResult(shadowOf(activity).nextStartedActivityForResult.requestCode, resultCode, null)
}

/** The answers that the Dart side got. */
class Reply : ArrayList<String>(), MethodChannel.Result {
    override fun success(result: Any?) { add("success $result") }
    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { add("error $errorCode $errorMessage") }
    override fun notImplemented() { add("notImplemented") }
}

/** The start: prints the plug-in's replies. */
@RunWith(RobolectricTestRunner::class)
class PluginExample {
    @Test
    fun run() {
        UpdateService.onDevice = UpdateService(2)
        val engine = Engine()
        println("getPackageInfo: " + engine.call("package-info", "getPackageInfo"))
        println("getAppUpdateInfo: " + engine.call("app-update", "getAppUpdateInfo"))
        val flow = engine.call("app-update", "startUpdateFlow", 0)
        engine.finishUpdateFlow(RESULT_OK)
        // Runs the install state that the stub posted to the main looper for the flexible flow,
        // which answers that flow.
        shadowOf(Looper.getMainLooper()).idle()
        println("startUpdateFlow: $flow, installed " + UpdateService.onDevice!!.installedPackage)

        ExecutorProvider.blockingExecutorProvider.create { Executor { block -> println("on " + it.qualifier.simpleName); block.run() } }
            .dispatch(EmptyCoroutineContext) { println("ran") }
        val stream = ExposedByteArrayOutputStream().apply { write("abc".toByteArray()) }
        println("buffer: " + String(stream.bufferChecked, 0, stream.size()))
        println(OutputStreamException(File("a.txt"), File("b.txt"), "exists"))
    }
}

@RunWith(RobolectricTestRunner::class)
class UpgradeVersionPluginTest {
    /**
     * Lazy, so a test can set UpdateService.onDevice first, as flexibleUpdate does, before the
     * Engine and its UpdateManager exist.
     */
    private val engine by lazy { Engine() }

    /**
     * getAppUpdateInfo first caches the UpdateManager that startUpdateFlow needs. Only the
     * startUpdateFlow reply is returned.
     */
    private fun Engine.startFlow(updateType: Int) =
        call("app-update", "getAppUpdateInfo").let { call("app-update", "startUpdateFlow", updateType) }

    @Test
    fun packageInfo() {
        val name = engine.activity.packageName
        shadowOf(engine.activity.packageManager).getInternalMutablePackageInfo(name).apply {
            versionName = "2.5"
            longVersionCode = 25
        }
        assertEquals("[success {appName=$name, packageName=$name, version=2.5, buildNumber=25}] [notImplemented]",
            "${engine.call("package-info", "getPackageInfo")} ${engine.call("package-info", "getVersion")}")
    }

    @Test
    fun detachedForConfigChangesThenReattached() {
        val flow = engine.startFlow(1)
        engine.plugin.onDetachedFromActivityForConfigChanges()
        val detached = "${engine.call("package-info", "getPackageInfo")} ${engine.startFlow(1)} " +
            "${engine.finishUpdateFlow(RESULT_OK)} $flow"
        engine.plugin.onReattachedToActivityForConfigChanges(engine.binding)
        val reattached = engine.startFlow(1).also { engine.finishUpdateFlow(RESULT_OK) }
        // While detached, both channels answer notImplemented, no listener takes the activity
        // result (false), and the first flow stays unanswered ([]). After reattaching, an
        // immediate flow succeeds again.
        assertEquals("[notImplemented] [notImplemented] false [] [success null]", "$detached $reattached")
    }

    @Test
    fun noOpEnginePluginRegistersNothing() {
        engine.plugin.onDetachedFromActivity()
        NoOpEnginePlugin().onDetachedFromEngine(engine.plugin.flutterPluginBinding!!)
        // Only the plug-in's activity detach runs before the count, so its channel handlers are
        // removed there, and NoOpEnginePlugin leaves none.
        assertEquals(0, engine.messenger.handlers.size)
    }

    @Test
    fun checkForUpdate() {
        // Offered code 3 exceeds the installed version code, giving availability 2. Code 0 does
        // not, giving 1, and no store gives 0 with code 0. A fresh Engine each time lets the new
        // onDevice take effect.
        val answers = listOf(UpdateService(3), UpdateService(0), null).map {
            UpdateService.onDevice = it
            Engine().call("app-update", "getAppUpdateInfo")
        }
        assertEquals("[[success {updateAvailability=2, availableVersionCode=3}], [success {updateAvailability=1, " +
            "availableVersionCode=0}], [success {updateAvailability=0, availableVersionCode=0}]]", "$answers")
    }

    @Test
    fun flexibleUpdate() {
        UpdateService.onDevice = UpdateService(3)
        val flow = engine.startFlow(0)
        engine.finishUpdateFlow(RESULT_OK)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("[success null] ${engine.activity.packageName}", "$flow ${UpdateService.onDevice!!.installedPackage}")

        UpdateService.onDevice = null
        // With no store, the stub posts nothing, so each state is fed to the registered listener
        // by hand. InstallState(11, 0) answers success, and InstallState(5, -100) answers an
        // error.
        val answers = listOf(InstallState(11, 0), InstallState(5, -100)).map { state ->
            Engine().run { startFlow(0).also { plugin.activityChannelHandler!!.updateManager!!.installStateListener!!(state) } }
        }
        assertEquals("[[success null], [error ERROR MSG_UPDATE_LISTENER_ERROR]]", "$answers")
        assertEquals("AppUpdateService : onError(-9)", ShadowLog.getLogsForTag("PlayCore").last().msg)
    }

    @Test
    fun immediateUpdate() {
        val answers = listOf(RESULT_OK, RESULT_CANCELED).map { engine.startFlow(1).also { _ -> engine.finishUpdateFlow(it) } }
        assertEquals("[[success null], [error ERROR MSG_UPDATE_CANCELLED]]", "$answers")
    }

    @Test
    fun mistakesAnswerErrors() {
        val answers = listOf(engine.call("app-update", "startUpdateFlow", 0), engine.startFlow(2))
        assertEquals("[[error ERROR MSG_NO_UPDATE_INFO], [error ERROR MSG_UNKNOWN_UPDATE_TYPE]]", "$answers")
    }
}
