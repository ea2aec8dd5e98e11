package app.engine;

import o6.a_2;
import o6.b_2;

/**
 * Plugin that does nothing when attached to or detached from an engine.
 */
public class NoOpEnginePlugin implements b_2 {
    /**
     * Both callbacks are final and empty, so no subclass can add attach or detach behavior.
     */
    @Override
    public final void onAttachedToEngine(a_2 binding) {

    }

    @Override
    public final void onDetachedFromEngine(a_2 binding) {

    }
}
