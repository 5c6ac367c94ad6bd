package tanks.client.lobby.redux.navigation

/**
 * Base interface for any navigation screen
 */
interface ScreenId {
    /**
     * Lobby.Home gives "NAVIGATION_BUTTON_HOME"; throws for anonymous classes, whose simpleName is
     * null.
     */
    val buttonName: String
        get() = ("NAVIGATION_BUTTON_" + this::class.simpleName!!).uppercase()

    val name: String
        get() = this::class.simpleName!!
}
