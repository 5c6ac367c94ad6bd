/*
 * Redux action that carries login parameters as a string-to-string map.
 */
package tanks.client.lobby.redux.partners

import com.minofen.redux.Action

data class SetLoginParams(val params: Map<String, String>) : Action
