/*
 * User interactions with a kit offer that logAction reports.
 */
package projects.tanks.multiplatform.panel.model.kitoffer.log

enum class KitOfferAction {
    BUY_BUTTON_CLICK,
    PICTURE_CLICK,
    EXIT_BUTTON_CLICK
}
