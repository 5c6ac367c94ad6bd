/*
 * Maps each ad placement to the fixed id string passed to the Advertisement calls.
 */
package tanks.client.html5.mobile.lobby.components.advertisement

enum class UnityAdsPlacement(val placementId: String) {
    BATTLE_END("endbattle"),
    ITEM_UPGRADE_TIME_SKIP("upgradetimeskip"),
    FREE_CONTAINER("freelootbox"),
    DAILY_QUEST_CHANGE("dailyquestschange")
}
