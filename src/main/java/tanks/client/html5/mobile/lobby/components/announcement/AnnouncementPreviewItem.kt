/*
 * Pairs a preview kind with the id of the item it refers to.
 */
package tanks.client.html5.mobile.lobby.components.announcement

data class AnnouncementPreviewItem(
    val type: AnnouncementPreviewType,
    val id: Long
)
