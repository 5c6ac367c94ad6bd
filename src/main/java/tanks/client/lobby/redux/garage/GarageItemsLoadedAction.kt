package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

/**
 * All garage lists have reached the store: the reducer builds the garage items from them.
 */
class GarageItemsLoadedAction : Action
