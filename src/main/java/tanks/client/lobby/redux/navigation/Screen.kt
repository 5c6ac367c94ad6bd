/*
 * Navigation state: current screen, screen stack and back flag, starting on a loader.
 */
package tanks.client.lobby.redux.navigation

data class Screen(
    val current: ScreenId = NavigationRoot.System.Loader(),
    val foreground: Boolean = false,
    val screenStack: List<ScreenId> = emptyList(),
    val enableBack: Boolean = true
)
