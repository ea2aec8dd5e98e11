// Google Play stand-in.
package com.google.android.gms.tasks

class Task<T>(var result: T? = null, val exception: Exception? = null)

class TaskCompletionSource<T> {
    val task = Task<T>()

    /**
     * Overwrites on any later call, unlike Play services, whose setResult throws once the task is
     * complete.
     */
    fun setResult(result: T?) { task.result = result }
}

object Tasks {
    fun <T> forException(exception: Exception) = Task<T>(exception = exception)
}
