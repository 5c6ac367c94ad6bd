/*
 * Lists the two categories a purchase can come from: garage or shop.
 */
package projects.tanks.multiplatform.commons.log

enum class PurchaseSourceCategory {
    GARAGE,
    SHOP,
}
