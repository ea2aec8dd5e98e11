// Google Play stand-in.
package logging

import android.util.Log

class Logger(val tag: String) {
    fun info(format: String, args: Array<Any?>) {
        Log.i("PlayCore", Companion.format(tag, format, args))
    }

    companion object {
        fun format(tag: String, format: String, args: Array<Any?>) = "$tag : " + String.format(format, *args)
    }
}
