/*
 * Reducer that maps each of the five supply-count actions onto its own SuppliesState field,
 * overwriting the previous count through copy.
 */
package tanks.client.lobby.redux.battle.controls

fun suppliesReducer(action: Any, state: SuppliesState): SuppliesState {
    var result = state

    // Any other action, UseSupply included, matches no branch, so the input state comes back
    // unchanged.
    when (action) {
        is SetFirstAidCount -> result = result.copy(firstAidCount = action.count)
        is SetDoubleArmorCount -> result = result.copy(doubleArmor = action.count)
        is SetDoubleDamageCount -> result = result.copy(doubleDamage = action.count)
        is SetNitroCount -> result = result.copy(nitroCount = action.count)
        is SetMinesCount -> result = result.copy(minesCount = action.count)
    }

    return result
}
