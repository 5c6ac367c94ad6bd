package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

/**
 * The garage object was unloaded: the reducer drops its devices and marks it not inited.
 */
class SetGarageStoreUnloaded : Action
