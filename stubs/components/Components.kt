// Component runtime stand-in.
package components

fun interface ComponentFactory<T> {
    fun create(container: ComponentContainer): T
}

fun interface ComponentContainer {
    /**
     * Lookup here is only by Qualified. Firebase's ComponentContainer also looks up by Class and
     * gives providers.
     */
    operator fun get(qualified: Qualified<*>): Any?
}

data class Qualified<T>(val qualifier: Class<out Annotation>, val type: Class<T>)
