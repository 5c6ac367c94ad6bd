/*
 * Action with no payload, dispatched as one shared object instance.
 */
package tanks.client.lobby.redux.partners

import com.minofen.redux.Action

internal object AccountAlreadyLinked : Action
