/*
 * Names ten garage actions as enum constants; ordinals follow the listed order, so inserting one
 * mid-list shifts every later ordinal.
 */
package projects.tanks.multiplatform.tanksservices.model.logging.garage

enum class GarageAction {
    SELECT_ITEM, EQUIP_ITEM, UNMOUNT_ITEM, BUY_ITEM, BUY_MODIFICATION, UPGRADE_ITEM, CHOOSE_COUNT,
    SHOW_BUY_CRYSTALS_WINDOW, PURCHASE_ACCEPTED, PURCHASE_DECLINED
}
