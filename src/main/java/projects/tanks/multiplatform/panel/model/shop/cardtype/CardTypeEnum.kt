/*
 * Lists the four card types as a fixed set of enum constants.
 */
package projects.tanks.multiplatform.panel.model.shop.cardtype

enum class CardTypeEnum {
    LARGE,
    MEDIUM,
    SMALL,
    ADAPTIVE;
}
