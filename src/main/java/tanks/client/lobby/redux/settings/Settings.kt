/*
 * Groups game, graphics and controls settings with the selected category and a hidden-settings
 * flag.
 */
package tanks.client.lobby.redux.settings

data class Settings(
        val gameSettings: GameSettings = GameSettings(),
        val graphicsSettings: GraphicsSettings = GraphicsSettings(),
        val controlsSettings: ControlsSettings = ControlsSettings(),
        val currentCategory: SettingsCategory = DEFAULT,
        val showHiddenSettings: Boolean = false
) {

    /**
     * CONTROL is the category selected when none is given.
     */
    companion object {
        val DEFAULT = SettingsCategory.CONTROL
    }

}
