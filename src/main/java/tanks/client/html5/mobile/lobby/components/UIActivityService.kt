/*
 * Holds two callbacks for hiding system UI, which configure sets. Both are lateinit, so reading
 * either one before configure throws.
 */
package tanks.client.html5.mobile.lobby.components

/**
 * Сервис для доступа к действиям ui activity
 */
object UIActivityService {

    lateinit var hideSystemUI: () -> Unit
    lateinit var hideSystemNavigationButtons: () -> Unit

    fun configure(hideSystemUI: () -> Unit, hideSystemNavigationButtons: () -> Unit) {
        UIActivityService.hideSystemUI = hideSystemUI
        UIActivityService.hideSystemNavigationButtons = hideSystemNavigationButtons
    }
}
