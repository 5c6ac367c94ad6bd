/*
 * Holds the loot box state logic: plain actions are turned into new `LootBoxes` copies by
 * `reduce`, while thunks read the store state, work out values and dispatch those plain actions.
 * Opening a box goes through `OpenLootBox` or `OpenAllLootBox`, which both end in
 * `OpenLootBoxApply`. For MOBILE boxes, the ads flag and the give timer are set first. Per-type
 * "new" flags are kept in the storage service under each enum name, so `UpdateNewLootBoxes` and
 * `NewLootBoxShowed` share that storage.
 */
package tanks.client.lobby.redux.lootboxes

import alternativa.ServiceDelegate
import alternativa.osgi.service.storage.StorageService
import alternativa.types.TimeUnit
import alternativa.types.currentTimeMillis

import com.minofen.redux.Action
import com.minofen.redux.GameObjectAction

import projects.tanks.multiplatform.garage.models.item.container.ContainerGivenItem
import projects.tanks.multiplatform.garage.models.item.container.type.ContainerTypeEnum

import tanks.client.lobby.redux.Thunk

object ContainerActions {
    private val storageService: StorageService by ServiceDelegate()

    /**
     * Only these types take part in the "new box" tracking; their enum names double as storage
     * keys.
     */
    val newLootBoxesTypes = listOf(ContainerTypeEnum.EVENT_BOX, ContainerTypeEnum.TANKCOIN_BOX)

    /**
     * Each handled action returns a copy and anything else returns the state unchanged.
     * `LoadLootBoxes` merges maps, so ids that are already present are overwritten. The cases that
     * use `getValue` throw `NoSuchElementException` when the id is missing. For example,
     * `OpenLootBoxApply(id, 3)` on an amount of 10 stores 7 and clears `openingFailed`.
     * `LootBoxSetRemainingTime(60)` stores now plus 60000 ms as an absolute deadline.
     */
    fun reduce(action: Any, state: LootBoxes) = when (action) {
        is LoadLootBoxes -> state.copy(lootBoxes = state.lootBoxes + action.lootBoxes)
        is ApplySetRewards -> state.copy(rewards = action.rewards)
        is OpenLootBoxApply -> state.copy(lootBoxes = state.lootBoxes + (action.id to state.lootBoxes.getValue(action.id).let { it.copy(amount = it.amount - action.amount) }), openingFailed = false)
        is AddMobileLootBox -> state.copy(lootBoxes = state.lootBoxes + (920009596631L to state.lootBoxes.getValue(920009596631L).copy(amount = 1)))
        is LootBoxSetRemainingTime -> state.copy(timeToGiveLootBox = currentTimeMillis() + TimeUnit.SECONDS.toMillis(action.remainingTime.toLong()))
        is LootBoxSetPeriodOfGiveInSec -> state.copy(periodOfGiveLootBoxInSec = action.timeInSec)
        is LootBoxClearRewards -> state.copy(rewards = emptyList())
        is UpdateLootBoxCount -> state.copy(lootBoxes = state.lootBoxes + (action.id to state.lootBoxes.getValue(action.id).copy(amount = action.count)))
        is OpeningFailed -> state.copy(openingFailed = true)
        is SetAdsStatus -> state.copy(adsAvailable = action.adsAvailable)
        is SetNewLootBoxes -> state.copy(newLootBoxes = action.lootBoxes)
        is NewLootBoxShowed -> state.copy(newLootBoxes = state.newLootBoxes - action.type)
        is EventBoxBannerShowed -> state.copy(eventBoxBannerShowed = true)
        else -> state
    }

    /**
     * As a thunk, this only turns the ads flag off; the reducer case with the same name sets
     * amount 1 on the entry with the fixed id.
     */
    object AddMobileLootBox : Thunk<Unit>({ store ->
        store.dispatch(SetAdsStatus(false))
    })

    object ShowedAdsForMobileContainers : Thunk<Unit>({ store ->
        store.dispatch(SetAdsStatus(false))
    })

    data class LoadLootBoxes(val lootBoxes: Map<Long, LootBox>) : Action

    data class LootBoxSetRemainingTime(val remainingTime: Int) : Action

    data class LootBoxSetPeriodOfGiveInSec(val timeInSec: Int) : Action

    class LootBoxClearRewards() : Action

    data class UpdateLootBoxCount(val id: Long, val count: Int) : Action

    data class ApplySetRewards(val rewards: List<LootBoxRewardWithMultiplier>) : Action

    data class SetAdsStatus(val adsAvailable: Boolean) : Action

    object EventBoxBannerShowed : Action

    /**
     * Grouping key example: two items with image id 7 and name "X" share the key "7 X" and become
     * one entry with multiplier 2, taking category and count from the first item.
     */
    data class SetRewards(val rewards: List<ContainerGivenItem>) : Thunk<Unit>({ store ->
        // Identical rewards (same image and name) are merged into one entry with a multiplier
        val newRewards = rewards.groupBy { "${it.image.resourceInfo.id} ${it.name}" }.map {
            LootBoxRewardWithMultiplier(it.value.first().category, it.value.first().count, it.value.first().image, it.value.first().name, it.value.size)
        }
        store.dispatch(ApplySetRewards(newRewards))
    })

    data class OpenLootBoxApply(val id: Long, val amount: Int) : GameObjectAction(id)

    /**
     * The ads flag and the timer reset are dispatched before the count drops, so the timer
     * restarts with the full stored period in seconds.
     */
    data class OpenLootBox(val id: Long, val type: ContainerTypeEnum, val amount: Int) : Thunk<Unit>({ store ->
        if (type == ContainerTypeEnum.MOBILE) {
            store.dispatch(SetAdsStatus(true))
            store.dispatch(LootBoxSetRemainingTime(store.state.lootBoxes.periodOfGiveLootBoxInSec))
        }
        store.dispatch(OpenLootBoxApply(id, amount))
    })

    /**
     * The amount is read from the current state, so the reducer brings this box's count to 0.
     */
    data class OpenAllLootBox(val id: Long) : Thunk<Unit>({ store ->
        val amount = store.state.lootBoxes.lootBoxes.getValue(id).amount
        store.dispatch(OpenLootBoxApply(id, amount))
    })

    data class OpeningFailed(val id: Long) : GameObjectAction(id)

    /**
     * The `contains` check keeps only types with a stored flag, and types without one count as
     * new. Example: the server reports both types and storage holds EVENT_BOX=false, so the new
     * set is {TANKCOIN_BOX}.
     */
    object UpdateNewLootBoxes : Thunk<Unit>({ store ->
        val newTypesCache = newLootBoxesTypes
                .filter { storageService.storage.contains(it.name) }
                .map { it to storageService.storage.getBoolean(it.name, true) }
                .toMap()
        val newTypesServer = store.state.lootBoxes.lootBoxes.values
                .filter { it.type in newLootBoxesTypes }
                .map { it.type to true }
                .toMap()

        // Stored flags for types the server no longer reports are dropped. Reported types with a
        // stored false flag have already been shown and are left out.
        newTypesCache.keys.filter { it !in newTypesServer }.forEach { storageService.storage.remove(it.name) }
        store.dispatch(SetNewLootBoxes(newTypesServer.keys.filter { newTypesCache[it] != false }.toSet()))
    })

    data class SetNewLootBoxes(val lootBoxes: Set<ContainerTypeEnum>) : Action

    /**
     * The stored false flag makes later `UpdateNewLootBoxes` runs leave this type out.
     */
    data class NewLootBoxShowed(val type: ContainerTypeEnum) : Thunk<Unit>({
        storageService.storage.putBoolean(type.name, false)
    })
}
