/*
 * Top-level settings reducer: LoadSettings reloads all three groups, category and hidden-flag
 * actions update the view state, and any other action goes to the three group reducers.
 */
package tanks.client.lobby.redux.settings

fun settingsReducer(action: Any, state: Settings) = when (action) {
    is LoadSettings -> {
        with(state) {
            copy(
                    controlsSettings = controlsSettings.load(),
                    gameSettings = gameSettings.load(),
                    graphicsSettings = graphicsSettings.load()
            )
        }
    }
    is SettingsChangeCategory -> state.copy(currentCategory = action.category)
    is ShowHiddenSettings -> state.copy(showHiddenSettings = true)
    else -> {
        // All three group reducers run on each such action, so one action may change several
        // groups.
        val controls = ControlSettingsActions.reduce(action, state.controlsSettings)
        val game = gameSettingsReducer(action, state.gameSettings)
        val graphics = graphicsSettingsReducer(action, state.graphicsSettings)
        when {
            // Keeps the original state object when no group changed.
            controls == state.controlsSettings && game == state.gameSettings && graphics == state.graphicsSettings -> state
            else -> state.copy(gameSettings = game, graphicsSettings = graphics, controlsSettings = controls)
        }
    }
}
