package app.engine;

import plugin.EnginePlugin;
import plugin.FlutterPluginBinding;

/**
 * Plugin that does nothing when attached to or detached from an engine.
 */
public class NoOpEnginePlugin implements EnginePlugin {
    /**
     * Both callbacks are final and empty, so no subclass can add attach or detach behavior.
     */
    @Override
    public final void onAttachedToEngine(FlutterPluginBinding binding) {

    }

    @Override
    public final void onDetachedFromEngine(FlutterPluginBinding binding) {

    }
}
