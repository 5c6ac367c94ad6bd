/*
 * Names four actions as enum constants, with ordinals following the listed order.
 */
package projects.tanks.multiplatform.tanksservices.model.logging.gamescreen

enum class FlashMigrationAction {
    PLAY_IN_FLASH,
    PLAY_IN_BROWSER,
    DOWNLOAD_CLIENT,
    SHOW_DIALOG
}
