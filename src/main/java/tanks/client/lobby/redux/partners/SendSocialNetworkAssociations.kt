package tanks.client.lobby.redux.partners

import com.minofen.redux.Action

/**
 * Action that sends network associations to partner
 * @param socialNetworkAssociations string representation of network user id and network name
 */
data class SendSocialNetworkAssociations(val socialNetworkAssociations: String) : Action
