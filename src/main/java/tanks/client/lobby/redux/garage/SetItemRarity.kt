/*
 * Thunk that saves the rarity's name under RARITY_KEY; a null rarity saves an empty string, which
 * RestoreSelectRarity treats as blank and skips.
 */
package tanks.client.lobby.redux.garage

import projects.tanks.multiplatform.garage.models.item.rarity.Rarity

import tanks.client.lobby.redux.Thunk

data class SetItemRarity(val rarity: Rarity?) : Thunk<Unit>({
    storageService.storage.putString(RARITY_KEY, rarity?.name ?: "")
})
