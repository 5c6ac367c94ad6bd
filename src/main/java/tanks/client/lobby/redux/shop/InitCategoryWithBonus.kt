/*
 * Shop action carrying a list of category ids.
 */
package tanks.client.lobby.redux.shop

data class InitCategoryWithBonus(val categoriesId: List<Long>) : ShopAction
