/*
 * Calls body with both values typed as non-null, only when neither argument is null.
 */
package alternativa.utils

inline fun<A: Any, B: Any> ifNotNull(a: A?, b: B?, body: (A, B) -> Unit) {
    if (a != null && b != null) body(a, b)
}
