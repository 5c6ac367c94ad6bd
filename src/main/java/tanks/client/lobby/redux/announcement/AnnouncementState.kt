/*
 * Holds announcement UI state: whether the model loaded, the items, the opened item's id and an
 * optional shop item.
 */
package tanks.client.lobby.redux.announcement

import projects.tanks.multiplatform.panel.model.announcement.AnnouncementItemInfo

import tanks.client.lobby.redux.shop.ShopItem

data class AnnouncementState(
    val modelLoaded: Boolean = false,
    val items: List<AnnouncementItemInfo> = emptyList(),
    val shopItem: ShopItem? = null,
    val currentId: Long = 0,
    val isOpen: Boolean = false
)
