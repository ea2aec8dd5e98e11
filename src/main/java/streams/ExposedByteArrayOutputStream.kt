package streams

import java.io.ByteArrayOutputStream

/**
 * The stock ByteArrayOutputStream prevents readers from accessing the buffer directly.
 */
class ExposedByteArrayOutputStream: ByteArrayOutputStream {
    /**
     * Returns the live internal array, not a copy; only the first size() bytes are valid, and
     * later growth may replace it.
     */
    val buffer: ByteArray? get() { return buf }

    /** The backing buffer, checked to be non-null. */
    val bufferChecked: ByteArray get() { return buf }

    /**
     * Default ByteArrayOutputStream constructor.
     */
    constructor(): super()

    /**
     * Constructs a new [ExposedByteArrayOutputStream] with a specific buffer size.
     *
     * @param size the initial size for the buffer.
     */
    constructor(size: Int): super(size)
}
