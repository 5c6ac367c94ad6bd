/*
 * Lists the three shop sections as plain constants.
 */
package tanks.client.lobby.redux.shop

enum class ShopSectionsEnum {
    GOODS_CHOOSE,
    PAY_FORM,
    ONE_TIME_PURCHASE
}
