/*
 * Action carrying a no-argument callback for partner invites.
 */
package tanks.client.lobby.redux.partners

import com.minofen.redux.Action

internal data class InitPartnerInviteAction(val action: () -> Unit) : Action
