/*
 * Exposes the category game object that a shop item belongs to.
 */
package tanks.client.lobby.models.shop

import alternativa.client.type.IGameObject

interface ShopItemCategory {
    val category: IGameObject
}
