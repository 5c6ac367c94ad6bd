/*
 * Reduces graphics settings and persists them whenever an action changes them.
 */
package tanks.client.lobby.redux.settings

fun graphicsSettingsReducer(action: Any, state: GraphicsSettings): GraphicsSettings {
    val settings = when (action) {
        is GraphicsSettingsChange -> state.copy(quality = action.quality)
        else -> state
    }
    // Data-class equality means resending the current quality writes nothing.
    if (state != settings) settings.save()
    return settings
}
