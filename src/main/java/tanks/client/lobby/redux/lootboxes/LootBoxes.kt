/*
 * Immutable state grouping boxes keyed by Long id, new container types, rewards, timing values and
 * flags. Every field has a default, so LootBoxes() gives an empty, zeroed, all-false state.
 */
package tanks.client.lobby.redux.lootboxes

import projects.tanks.multiplatform.garage.models.item.container.type.ContainerTypeEnum

data class LootBoxes(
    val lootBoxes: Map<Long, LootBox> = emptyMap(),
    val newLootBoxes: Set<ContainerTypeEnum> = emptySet(),
    val rewards: List<LootBoxRewardWithMultiplier> = emptyList(),
    val timeToGiveLootBox: Long = 0L,
    val periodOfGiveLootBoxInSec: Int = 0,
    val openingFailed: Boolean = false,
    val adsAvailable: Boolean = false,
    val eventBoxBannerShowed: Boolean = false
)
