/*
 * Names thirteen screens as enum constants; ordinals follow the listed order, from SHOP at 0 to
 * NEWS at 12.
 */
package projects.tanks.multiplatform.tanksservices.model.logging.gamescreen

enum class GameScreen {
    SHOP, QUESTS, BATTLE_SELECT, GARAGE, FRIENDS, SETTINGS, BATTLE, STATISTICS, EXIT_GAME, CLAN, MATCHMAKING,
    LOBBY, NEWS
}
