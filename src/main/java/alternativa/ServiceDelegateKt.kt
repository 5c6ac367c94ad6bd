package alternativa

/**
 * The reified type lets callers write service<Foo>() instead of passing Foo::class.
 */
private inline fun <reified T: Any> service( name: String? = null): ServiceDelegate<T> {
    return ServiceDelegate( T::class, name )
}
