/*
 * Lists the three product kinds a PayGarden constructor can carry.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.paygarden

enum class PayGardenProductType {
    CRYSTALS,
    PREMIUM,
    ITEM
}
