/*
 * ShopAction holding a Long category id; data class compares instances by that id.
 */
package tanks.client.lobby.redux.shop

data class SetupDiscountCategoryByItem(val categoryId: Long) : ShopAction
