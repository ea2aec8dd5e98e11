/*
 * Checks ExecutorProvider, ExposedByteArrayOutputStream and OutputStreamException by their
 * outputs.
 */
package executors

import java.io.File
import java.util.concurrent.Executor
import kotlin.coroutines.EmptyCoroutineContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import streams.ExposedByteArrayOutputStream
import streams.OutputStreamException

class LibraryPiecesTest {
    @Test
    fun eachProviderRunsOnItsQualifiedExecutor() {
        val ran = ArrayList<Any>()
        // The expected list shows each provider's qualifier name before its block runs.
        // ExecutorProvider(-1) gives UiThread, the same as uiExecutorProvider.
        ExecutorProvider.run { listOf(backgroundExecutorProvider, lightweightExecutorProvider, blockingExecutorProvider,
            uiExecutorProvider, ExecutorProvider(-1)) }.forEach { provider ->
            provider.create { Executor { block -> ran += it.qualifier.simpleName; block.run() } }.dispatch(EmptyCoroutineContext) { ran += 0 }
        }
        assertEquals("[Background, 0, Lightweight, 0, Blocking, 0, UiThread, 0, UiThread, 0]", "$ran")
    }

    @Test
    fun bufferIsTheLiveArray() {
        // Three bytes outgrow capacity 2, yet writing through buffer still changes what
        // bufferChecked and toString give, so buffer is the live array after growth.
        val stream = ExposedByteArrayOutputStream(2).apply { write("abc".toByteArray()) }
        stream.buffer!![0] = 'x'.code.toByte()
        assertEquals("xbc xbc", String(stream.bufferChecked, 0, stream.size()) + " $stream")
    }

    @Test
    fun exceptionMessages() {
        val cause = IndexOutOfBoundsException()
        val file = File("a.txt")
        // Two files are joined with " -> " before the reason, and a single file is followed by the
        // reason alone. A cause gives a fixed message about running out of space.
        assertEquals("[a.txt -> b.txt: exists, a.txt: exists, CodedOutputStream was writing to a flat byte array and " +
            "ran out of space.]", "${listOf(OutputStreamException(file, File("b.txt"), "exists"),
            OutputStreamException(file, null, "exists"), OutputStreamException(cause)).map { it.message }}")
        assertSame(cause, OutputStreamException(cause).cause)
    }
}
