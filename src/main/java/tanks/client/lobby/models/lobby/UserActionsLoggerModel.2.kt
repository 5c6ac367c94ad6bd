package tanks.client.lobby.models.lobby

import projects.tanks.multiplatform.tanksservices.model.logging.gamescreen.GameScreen

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.navigation.ScreenId

/**
 * Maps a screen to the category used when logging user actions; WeeklyRewards and BeginnerQuest
 * are counted as QUESTS, and unlisted screens give null.
 */
fun ScreenId.toGameScreen(): GameScreen? {
    return when {
        this is NavigationRoot.Lobby.Home -> GameScreen.LOBBY
        this is NavigationRoot.Lobby.Battles -> GameScreen.MATCHMAKING
        this is NavigationRoot.Lobby.Quests -> GameScreen.QUESTS
        this is NavigationRoot.Lobby.WeeklyRewards -> GameScreen.QUESTS
        this is NavigationRoot.Lobby.BeginnerQuest -> GameScreen.QUESTS
        this is NavigationRoot.Lobby.News -> GameScreen.NEWS
        this is NavigationRoot.Lobby.Settings -> GameScreen.SETTINGS
        this is NavigationRoot.Garage -> GameScreen.GARAGE
        this is NavigationRoot.Shop -> GameScreen.SHOP
        else -> null
    }
}

/**
 * Gives the enum name of the category selected on three screens, using equality rather than a type
 * check; any other screen gives null.
 */
fun getSubScreen(screenId: ScreenId, state: TOState): String? {
    return when {
        screenId == NavigationRoot.Lobby.Garage -> state.garage.currentCategory.name
        screenId == NavigationRoot.Lobby.Shop -> state.shop.shopCategories.selectedCategoryType.name
        screenId == NavigationRoot.Lobby.Settings -> state.settings.currentCategory.name
        else -> null
    }
}
