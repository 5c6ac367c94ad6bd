package tanks.client.lobby.redux.partners

import kotlin.Unit
import tanks.client.lobby.redux.Thunk

/**
 * Shows partner invite box dependently on partner state
 *  */
object ShowPartnerInviteBox : Thunk<Unit>({  store ->
    store.state.partner.inviteAction?.invoke()
})
