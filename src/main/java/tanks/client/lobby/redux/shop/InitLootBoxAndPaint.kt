/*
 * Shop action that pairs a shop item id with its loot box and paint data.
 */
package tanks.client.lobby.redux.shop

data class InitLootBoxAndPaint(val itemId: Long, val lootBoxAndPain: LootBoxAndPain) : ShopAction
