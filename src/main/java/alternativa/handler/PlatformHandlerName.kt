/*
 * Holds three compile-time string constants, each a distinct lowercase name.
 */
package alternativa.handler

object PlatformHandlerName {
    const val UI = "ui"
    const val Spaces = "spaces"
    const val Audio = "audio"
}
