package alternativa.utils.resources

/**
 * A GL object tied to the current GL context. The renderer calls [create] once per context before
 * first use and [dispose] when the context goes away; the next use creates it again.
 */
abstract class GLResource {
    abstract fun create()

    abstract fun dispose()
}
