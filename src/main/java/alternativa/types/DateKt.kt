/*
 * Returns the wall-clock time in milliseconds since the Unix epoch.
 */
package alternativa.types

fun currentTimeMillis(): Long {
    return System.currentTimeMillis()
}
