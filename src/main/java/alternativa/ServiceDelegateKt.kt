package alternativa

/**
 * The reified type lets callers write ServiceDelegate<Foo>() instead of passing Foo::class; in
 * `val foo: Foo by ServiceDelegate()` the type is inferred from the property.
 */
inline fun <reified T: Any> ServiceDelegate( name: String? = null): ServiceDelegate<T> {
    return ServiceDelegate( T::class, name )
}
