package tanks.client.lobby.redux.partners

import com.minofen.redux.Store

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.garage.GarageRemoveItemFromDepot

/**
 * Partner state is read when the thunk runs, so the check uses the state at dispatch time.
 */
data class ItemForPartnerLoaded(val itemId: Long, val item: ItemForPartner) : Thunk<Unit>({ store: Store<TOState> ->
    val inPartnerEnvironment = store.state.partner.isInPartnerEnvironment
    // Предмет убирается из магазина, если он только для пользователей партнера, а пользователь не в режиме партнера,
    // или если пользователь в режиме партнера, а предмет принадлежит другому партнеру.
    if ((!item.availableForNonPartnerUsers && !inPartnerEnvironment) || (inPartnerEnvironment && item.partnerId != store.state.partner.partnerId)) {
        // If no market entry has this itemId, nothing is dispatched and the id is ignored.
        val id = store.state.garage.itemsOnMarket.find { it.id == itemId }
        if (id != null) {
            store.dispatch(GarageRemoveItemFromDepot(id))
        }
    }
})
