package streams

import java.io.File
import java.io.IOException

/**
 * Exception thrown when an I/O error occurs on an [OutputStream].
 */
open class OutputStreamException: IOException {

    /**
     * Constructs a new [OutputStreamException] with the given detail message about a problem with
     * the given files.
     *
     * @param file  the file
     * @param other the other file, if any
     * @param msg   a message string describing the error
     */
    constructor(file: File, other: File?, msg: String): super(messageOf(file, other, msg))

    /**
     * Constructs a new [OutputStreamException] with the given source exception, indicating that the
     * CodedOutputStream ran out of space to write into its flat array.
     *
     * @param cause  the source exception
     */
    constructor(cause: IndexOutOfBoundsException):
            super("CodedOutputStream was writing to a flat byte array and ran out of space.", cause)

    /**
     * Constructs a new [OutputStreamException]
     */
    constructor() : super()

    /**
     * Constructs a new [OutputStreamException] with the given detail message.
     *
     * @param message the detail message
     */
    constructor(message: String?) : super(message)

    /**
     * Constructs a new [OutputStreamException] with the given detail message and cause.
     *
     * @param message the detail message
     * @param cause   the cause
     */
    constructor(message: String?, cause: Throwable?) : super(message, cause)

    /**
     * Constructs a new [OutputStreamException] with the given cause.
     *
     * @param cause   the cause
     */
    constructor(cause: Throwable?) : super(cause)

    /**
     * The superclass constructor argument must be computed before the instance exists, so the
     * helper lives in the companion.
     */
    private companion object {
        // Example: file "a.txt", other "b.txt", msg "exists" gives "a.txt -> b.txt: exists"; with
        // a null other it gives "a.txt: exists".
        fun messageOf(file: File, other: File?, msg: String): String {
            val sb = StringBuilder(file.toString())
            if (other != null) { sb.append(" -> $other") }
            return sb.append(": " + msg).toString()
        }
    }
}
