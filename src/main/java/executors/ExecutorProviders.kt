/*
 * Supplies component factories that each wrap one of four qualified Executor bindings from a
 * ComponentContainer in an ExecutorDispatcher. Each shared companion instance fixes a variant. On
 * each create call, the executor is looked up by its qualifier annotation class together with the
 * Executor type, cast, and wrapped in a new dispatcher.
 */
package executors

import components.ComponentContainer
import components.ComponentFactory
import components.Qualified
import coroutines.ExecutorDispatcher
import java.util.concurrent.Executor
import concurrent.Background
import concurrent.Blocking
import concurrent.Lightweight
import concurrent.UiThread

class ExecutorProvider(
    @JvmField val variant: Int
): ComponentFactory<ExecutorDispatcher> {

    // The variant picks which qualified executor is wrapped in a dispatcher.
    override fun create(container: ComponentContainer): ExecutorDispatcher {
        // Variant 3, and any other value outside 0..2 including negatives, selects the UiThread
        // executor. A container entry that is not an Executor fails the cast with
        // ClassCastException.
        return when (variant) {
            0 -> ExecutorDispatcher(container[Qualified(Background::class.java, Executor::class.java)] as Executor)
            1 -> ExecutorDispatcher(container[Qualified(Lightweight::class.java, Executor::class.java)] as Executor)
            2 -> ExecutorDispatcher(container[Qualified(Blocking::class.java, Executor::class.java)] as Executor)
            else -> ExecutorDispatcher(container[Qualified(UiThread::class.java, Executor::class.java)] as Executor)
        }
    }

    companion object {
        @JvmField
        val uiExecutorProvider: ExecutorProvider = ExecutorProvider(3)
        @JvmField
        val backgroundExecutorProvider: ExecutorProvider = ExecutorProvider(0)
        @JvmField
        val lightweightExecutorProvider: ExecutorProvider = ExecutorProvider(1)
        @JvmField
        val blockingExecutorProvider: ExecutorProvider = ExecutorProvider(2)
    }
}
