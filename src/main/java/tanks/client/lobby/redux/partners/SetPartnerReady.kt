package tanks.client.lobby.redux.partners

import com.minofen.redux.Action

/**
 * Action that sets partner readiness
 * @param isReady is partner ready for communication
 * */
data class SetPartnerReady(val isReady: Boolean) : Action
