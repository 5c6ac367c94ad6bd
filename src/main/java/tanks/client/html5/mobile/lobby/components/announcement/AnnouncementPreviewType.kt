/*
 * Kinds of entry that the announcement preview list can hold.
 */
package tanks.client.html5.mobile.lobby.components.announcement

enum class AnnouncementPreviewType {
    SPECIAL_OFFER,
    CARD_SPECIAL_OFFER,
    ANNOUNCEMENT
}
